/*
 * Creates and removes one RSA key pair under the fixed alias WRAPPING_KEY in the AndroidKeyStore,
 * usable only for wrapping. d generates the pair with an attestation challenge, so the chain it
 * returns carries that challenge in its attestation; it copies the chain out as X509Certificates.
 * d must run before a wrapped key naming this alias is imported.
 */
package com.samsung.android.kmxservice.sdk.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * The wrapping key pair that the KMX service wraps a service key to. d makes it in the
 * AndroidKeyStore with the service's challenge in its attestation and returns its certificate chain;
 * f removes it once the wrapped key is imported.
 */
public final class k {
    public static final String WRAPPING_KEY = "WRAPPING_KEY";

    /**
     * The leaf-first chain of a new wrapping key, or null when the key store cannot make it.
     */
    public X509Certificate[] d(byte[] challenge) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, a_2.a);
            // The 2048-bit size, the SHA-256 digest and the OAEP padding are fixed here, and a
            // wrapped key must be encrypted with matching parameters to be imported.
            generator.initialize(new KeyGenParameterSpec.Builder(WRAPPING_KEY, KeyProperties.PURPOSE_WRAP_KEY)
                    .setKeySize(2048)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setAttestationChallenge(challenge)
                    .build());
            generator.generateKeyPair();
            KeyStore keyStore = KeyStore.getInstance(a_2.a);
            keyStore.load(null);
            // getCertificateChain returns null for a missing alias; chain.length then throws and d
            // returns null through the catch.
            Certificate[] chain = keyStore.getCertificateChain(WRAPPING_KEY);
            X509Certificate[] certificates = new X509Certificate[chain.length];
            for (int i = 0; i < chain.length; i++) {
                certificates[i] = (X509Certificate) chain[i];
            }
            return certificates;
        } catch (Exception e) {
            Log.e(a_2.a, "generateWrappingKey failed. " + e);
            return null;
        }
    }

    public void f() {
        try {
            KeyStore keyStore = KeyStore.getInstance(a_2.a);
            keyStore.load(null);
            keyStore.deleteEntry(WRAPPING_KEY);
        } catch (Exception e) {
            // Failures are only logged, so callers cannot tell whether the pair was removed.
            Log.e(a_2.a, "deleteWrappingKey failed. " + e);
        }
    }
}
