/*
 * AES/CBC/PKCS5Padding helpers that turn a string into Base64 ciphertext and back. encrypt takes
 * its IV from the GameSDK instance, so GameSDK.initSDK must have run first, while decrypt takes
 * the IV as an argument. Both build the key and IV from the strings' bytes in the platform default
 * charset. Both print the stack trace and return null on any failure, such as a wrong key length,
 * a wrong IV length or bad padding.
 */
package com.cytatec.game.encrypt;

import android.util.Base64;

import com.cytatec.game.GameSDK;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class F1YXAESUtils {

    private final static String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";//AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式

    private final static String AES = "AES";//AES 加密
    /**
     * AES加密
     *
     * @param key 密钥
     * @param data 数据源
     * @return String 返回Base64编码
     */


    public static String encrypt(String key, String data) {//加密的key data
        try {
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);//AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), AES);// AES是加密方式 在此设置加密的密钥
            // For CBC the IV must be 16 bytes; any other length makes init throw, and the method
            // then returns null.
            IvParameterSpec iv = new IvParameterSpec(GameSDK.getInstance().getAES_IV().getBytes());//初始化向量
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] encrypted = cipher.doFinal(data.getBytes());// 加密
            String base64Content = Base64.encodeToString(encrypted,Base64.DEFAULT);
            return base64Content;   // 采用BASE64编码
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES 解密
     *
     * @return String
     */
    public static String decrypt(String key, String base64Content,String AES_IV) {
        try {
            // Base64.DEFAULT output from encrypt contains line breaks, and decoding with the same
            // flag accepts them.
            byte[] content = Base64.decode(base64Content,Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);//AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式
            //获取密码key的字节数组
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), AES);// AES是加密方式 在此设置加密的密钥
            IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes());//初始化向量
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] result = cipher.doFinal(content);
            // Uses the default charset, the same one encrypt used in getBytes, so the round trip
            // gives back the original text.
            return new String(result); // 明文
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
