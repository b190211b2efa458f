/*
 * Hashes a guid with SHA-256 and Base64-encodes the 32-byte digest, so equal guids always give
 * equal 44-character strings and different inputs can be compared without keeping them.
 */
package com.samsung.android.kmxservice.sdk.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The guid as the KMX database stores it: its SHA-256, Base64 without line breaks, so the raw guid
 * is not kept on disk.
 */
public final class EscrowVaultResult {
    private EscrowVaultResult() {
    }

    /**
     * Returns "" when the guid cannot be encoded.
     */
    public static String encodeGuid(String guid) {
        try {
            // A null guid throws NullPointerException here and so also yields "".
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(guid.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("KMX|EscrowVaultResult", "encodeGuid: " + e);
            return "";
        }
    }
}
