/*
 * Round-trip test of StringEncrypt. Text containing JSON quotes and non-ASCII characters must
 * change when encrypted, and must return unchanged when decrypted by a second instance built with
 * the same 24-character key.
 */
package com.quanolio.video.DES3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.quanolio.video.common.Constant;

import org.junit.Test;

public class StringEncryptTest {
    @Test
    public void encryptedTextDecryptsBackWithTheSameKey() throws Exception {
        String plain = "{\"video_id\":\"12\",\"title\":\"播放记录\"}";
        String encrypted = new StringEncrypt("0123456789abcdefghijklmn").encrypt(plain);
        assertNotEquals(plain, encrypted);
        assertEquals(plain, new StringEncrypt("0123456789abcdefghijklmn").decrypt(encrypted, Constant.CN));
    }
}
