package com.samsung.scsp.pam.kps.contract;

import androidx.annotation.Nullable;

import java.security.cert.X509Certificate;

/**
 * A ServiceKeyManager manages a list of online key with its each service ID.
 */
public interface ServiceKeyManager {
    /**
     * Get an online key with its service ID.
     *
     * @param id     the service Id
     * @param certs  a certificate array corresponding to a chain of p-keys
     * @param pkey the public key for the recipient
     * @return an online key array of bytes
     */
    byte[] get(String id, @Nullable X509Certificate[] certs, byte[] pkey);

    /**
     * Remove an online key which is corresponding to the given service Id.
     *
     * @param id the service Id
     * @return true if the key is removed
     */
    boolean remove(String id);

    /**
     * Create a random online key.
     *
     * @param id the service Id
     * @return the key id if the creation is successful, otherwise empty
     */
    String create(String id);

    /**
     * Get the key Id corresponding to the given service Id.
     *
     * @param serviceId the service Id to use the key
     * @return the key id if it is related to the service Id, otherwise empty
     */
    String getId(String serviceId);

    /**
     * Set a online key corresponding to the given service Id.
     *
     * @param id    the service Id to use the key
     * @param keyId the service key Id
     * @param data  an online key array of bytes
     * @return the key id
     */
    String set(String id, String keyId, byte[] data);

    /**
     * encrypt data by using an online key related to the given service Id.
     *
     * @param id          the service Id
     * @param payloadText a byte array of plain text
     * @return a cipher text as a byte array
     */
    byte[] encrypt(String id, byte[] payloadText);

    /**
     * Decrypt cipher text by using an online key corresponding to the given service Id.
     *
     * @param id            the service Id
     * @param ciphertextKax the cipher text as a byte array
     * @return a plain text as a byte array
     */
    byte[] decrypt(String id, byte[] ciphertextKax);
}
