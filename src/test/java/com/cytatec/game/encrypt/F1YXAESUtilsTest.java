/*
 * Checks that F1YXAESUtils.decrypt, given the key and IV used to encrypt, returns the original
 * JSON text, and that a different key does not.
 */
package com.cytatec.game.encrypt;

import com.cytatec.game.GameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class F1YXAESUtilsTest {

    @Test
    public void roundTripNeedsTheSameKey() {
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        // The IV is set on the GameSDK singleton before encrypt, whose call takes no IV, and the
        // same string is passed to decrypt.
        GameSDK.getInstance().setAES_IV(iv);
        String json = "{\"account\":\"player01\",\"password\":\"密码123\"}";

        String cipher = F1YXAESUtils.encrypt(key, json);

        assertEquals(json, F1YXAESUtils.decrypt(key, cipher, iv));
        assertNotEquals(json, F1YXAESUtils.decrypt("ffffffffffffffff", cipher, iv));
    }
}
