/*
 * Hashes bytes with MD5 and returns the hash as lowercase hexadecimal.
 */
package com.ld.sdk.charge.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * 请求签名：MD5，小写十六进制
     */
    public static String digest(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // The & 0xff turns a negative byte into 0-255, and %02x pads it to two digits, for
                // example 10 becomes "0a"; the 16-byte hash therefore always becomes 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
