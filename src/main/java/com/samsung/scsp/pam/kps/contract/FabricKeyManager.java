package com.samsung.scsp.pam.kps.contract;

import com.samsung.scsp.pam.kps.vo.FabricKey;

import java.security.cert.X509Certificate;

/**
 * A FabricKeyManager manages endpoint group master key. All services in the endpoint group use the key for service key
 * sharing. The fabric key can also be used when there are several services on the endpoint.
 * The other endpoints that want to use the same services synchronize the same fabric key so that one replenished online
 * key on an endpoint can be used identically on other endpoints,
 * for instance, readable encrypted data on one endpoint to be readable on other endpoints.
 */
public interface FabricKeyManager {

    /**
     * Get the fabric key Id.
     *
     * @return the fabric key Id
     */
    String getId();

    /**
     * Set the fabric key
     *
     * @param keyId the fabricKeyId
     * @param sdid      the sender sdid
     * @param wrappedKey  a wrapped transport key
     * @param iv    random salt to wrap data
     * @param certs a certificate array corresponding to a chain of p-keys
     * @param context   a context array of byte[] corresponding to certs
     * @param signature     a signature array of byte[] corresponding to certs.
     * @return a key id
     */
    String set(String keyId, String sdid, byte[] wrappedKey, byte[] iv, X509Certificate[] certs, byte[] context, byte[] signature);

    /**
     * Get the fabric key, generate wrapped transport key
     *
     * @param keyId the fabricKeyId
     * @param publicKey     a public key that is used to make wrapped transport key
     * @param iv    random salt to wrap data
     * @param certs a certificate array corresponding to a chain of p-keys
     * @param context   a context array of byte[] corresponding to certs
     * @param signature     a signature array of byte[] corresponding to certs.
     * @return the fabric key
     */
    FabricKey get(String keyId, byte[] publicKey, byte[] iv, X509Certificate[] certs, byte[] context, byte[] signature);

    /**
     * Remove the given fabric key.
     *
     * @param keyId the fabricKeyId
     * @return if the key is removed, it returns true.
     */
    boolean remove(String keyId);

    /**
     * Create a random key as a fabric key
     *
     * @return a key id
     */
    String create();
}
