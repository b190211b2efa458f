/*
 * Works with the AndroidKeyStore provider: it hex-formats bytes for logs, reads a stored key by
 * alias and imports a wrapped key under an alias. Each call loads a fresh KeyStore instance.
 * Failures are logged under the store's name and turned into null or false instead of exceptions.
 */
package com.samsung.android.kmxservice.sdk.util;

import android.security.keystore.WrappedKeyEntry;
import android.util.Log;

import java.security.Key;
import java.security.KeyStore;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Service keys in the AndroidKeyStore, each under its service key id.
 */
public final class a_2 {
    /**
     * The key store's name, also the tag of its log lines.
     */
    public static final String a = "AndroidKeyStore";

    /**
     * The transport key inside a wrapped key is encrypted with RSA-OAEP (SHA-256, MGF1 SHA-1).
     */
    static final String WRAP_TRANSFORMATION = "RSA/ECB/OAEPPadding";

    private a_2() {
    }

    /**
     * Hex of the bytes, for log lines.
     */
    public static String a(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two lowercase hex digits per byte, with negative bytes shown unsigned; e.g. {0x0a,
            // (byte) 0xff} gives "0aff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The key stored under alias, or null when there is none or the store cannot be read.
     */
    public static Key b(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(a);
            // load(null) must run before any read of the AndroidKeyStore; it takes no input
            // stream.
            keyStore.load(null);
            // The password is null because AndroidKeyStore keys have none, and an absent alias
            // returns null without an exception.
            return keyStore.getKey(alias, null);
        } catch (Exception e) {
            Log.e(a, "getKey failed. " + e);
            return null;
        }
    }

    /**
     * Imports a wrapped key (Android's SecureKeyWrapper, its transport key encrypted to the
     * wrapping key pair) under alias. False when the key store refuses it.
     */
    public static boolean c(String alias, String wrappingKeyAlias, byte[] wrappedKey) {
        try {
            KeyStore keyStore = KeyStore.getInstance(a);
            keyStore.load(null);
            // The spec must match how the transport key was actually encrypted; otherwise setEntry
            // fails and false is returned.
            OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1,
                    PSource.PSpecified.DEFAULT);
            // The key pair under wrappingKeyAlias must already be in the store for the import to
            // succeed.
            keyStore.setEntry(alias, new WrappedKeyEntry(wrappedKey, wrappingKeyAlias, WRAP_TRANSFORMATION, spec), null);
            return true;
        } catch (Exception e) {
            Log.e(a, "importWrappedKey failed. " + e);
            return false;
        }
    }
}
