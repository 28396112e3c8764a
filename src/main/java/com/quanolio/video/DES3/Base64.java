package com.quanolio.video.DES3;

/**
 * Base64 text of raw bytes (RFC 4648, no line breaks).
 */
public class Base64 {
    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
