/*
 * Hashes text into a fixed-length hex fingerprint using the platform MD5 MessageDigest.
 */
package com.solvenix.dogefut19.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleHash {

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String calcHash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns the signed byte into 0 to 255 so %02x always prints two
                // digits; byte -1 gives "ff", byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
