/*
 * Hashes strings to MD5 hex digests.
 */
package com.telmezo.data.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of the given string.
     */
    public static String generateHash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives the unsigned byte and %02x pads to two digits, so 16
                // digest bytes always give 32 characters; e.g. -1 gives "ff" and 5 gives "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5; rethrowing unchecked spares callers a
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
