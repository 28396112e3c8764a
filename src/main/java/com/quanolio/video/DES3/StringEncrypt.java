package com.quanolio.video.DES3;

import com.quanolio.video.common.Constant;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES (DESede/ECB/PKCS5Padding) over Base64 text, with the key the caller passes.
 * decrypt's charset flag: Constant.CN reads the plain bytes as UTF-8, Constant.EN as ISO-8859-1.
 */
public class StringEncrypt {
    private final String key;

    public StringEncrypt(String key) {
        this.key = key;
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
        return cipher;
    }

    public String encrypt(String plain) throws Exception {
        return Base64.encodeBytes(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8")));
    }

    public String decrypt(String encrypted, int charset) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(java.util.Base64.getMimeDecoder().decode(encrypted.trim()));
        return new String(plain, Charset.forName(charset == Constant.CN ? "UTF-8" : "ISO-8859-1"));
    }
}
