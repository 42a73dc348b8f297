/*
 * Small text helpers for the device attributes: turning numbers into text, SHA-256 hex digests and
 * an emptiness test.
 */
package com.privador.android.sdk;

import android.text.TextUtils;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers of the device attributes.
 */
final class StringUtil {

    private StringUtil() {
    }

    static String valueOf(double value) {
        return String.valueOf(value);
    }

    static String valueOf(float value) {
        return String.valueOf(value);
    }

    /**
     * The SHA-256 of the text as lower-case hex; null stays null.
     */
    static String sha256Hex(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Hashes the UTF-8 bytes, so the same string gives the same digest on every device.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // "%02x" writes each byte as two lower-case digits, negative bytes included, so
                // the result always has 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for any non-null string of at least one character; whitespace counts as content.
     */
    static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }
}
