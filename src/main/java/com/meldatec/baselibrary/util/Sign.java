/*
 * Produces the lowercase hexadecimal MD5 of a string, after appending a fixed suffix to the input.
 */
package com.meldatec.baselibrary.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sign {
    /**
     * md5签名
     */

    public static String strToMd5(String str) {
        byte[] digest = new byte[0];
        // The suffix is appended before hashing, so the same input always gives the same
        // 32-character result.
        str += "SIGN_SALT_PLACEHOLDER";
        byte[] inputBytes = str.getBytes();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(inputBytes);
        } catch (NoSuchAlgorithmException e) {
            // Here digest stays an empty array, so the method returns an empty string.
            MyLog.w("MD5", "md5 error");
            MyLog.d("MD5", e.toString());
        }

        StringBuilder hexstr = new StringBuilder();
        String byteHex = "";
        for (byte b : digest) {
            // b & 0xFF maps the signed byte to 0..255, and single-digit results get a leading 0.
            // For example, 0x0A gives "a" and is written as "0a", so every byte takes two
            // characters.
            byteHex = Integer.toHexString(b & 0xFF);
            if (byteHex.length() < 2) {
                hexstr.append(0);
            }
            hexstr.append(byteHex);
        }
        return hexstr.toString();
    }
}
