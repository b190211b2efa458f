/*
 * Computes SHA-256 digests of strings, byte arrays, streams and files, and renders each as
 * lowercase hex. Every call takes a fresh MessageDigest from sha256(), so no digest state is
 * shared between calls or threads. Strings are hashed as UTF-8, and streams are read in 8 KB
 * chunks. I/O failures are rethrown as UncheckedIOException, so callers need no throws clause.
 */
package com.samsung.scsp.framework.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests as lowercase hex.
 */
public class HashUtil {
    private HashUtil() {
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to support SHA-256, so this path is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff", and
            // %02x pads 10 to "0a". Every byte therefore gives exactly two characters, which makes
            // 64 for a SHA-256 digest.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static String getStringSHA256(String string) {
        return getByteArraySHA256(string.getBytes(StandardCharsets.UTF_8));
    }

    public static String getByteArraySHA256(byte[] bytes) {
        return hex(sha256().digest(bytes));
    }

    /**
     * The stream is read to its end but not closed, so the caller keeps ownership of it. An empty
     * stream yields the digest of zero bytes.
     */
    public static String getFileSHA256(InputStream inputStream) {
        MessageDigest digest = sha256();
        byte[] buffer = new byte[8192];
        try {
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return hex(digest.digest());
    }

    public static String getFileSHA256(File file) {
        // try-with-resources closes the file even when reading fails. A missing file surfaces as
        // UncheckedIOException wrapping FileNotFoundException.
        try (InputStream inputStream = new FileInputStream(file)) {
            return getFileSHA256(inputStream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
