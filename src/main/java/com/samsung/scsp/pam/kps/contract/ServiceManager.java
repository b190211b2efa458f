package com.samsung.scsp.pam.kps.contract;

/**
 * A ServiceManager manages a service ID.
 * The service ID is related to one of an online key.
 */

public interface ServiceManager {
    /**
     * Get nonce (challenge) from key server.
     *
     * @return a nonce in bytes
     */
    byte[] getChallenge();

    /**
     * Update allow list of the service.
     *
     * @param id          the service ID
     * @param allowListId the allow list ID
     */
    void updateAllowList(String id, String allowListId);
}
