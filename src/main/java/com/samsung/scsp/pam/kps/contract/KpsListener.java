package com.samsung.scsp.pam.kps.contract;

/**
 * A KpsListener provides callback functions that listen device join event or leave event.
 */
public interface KpsListener {
    /**
     * Callback for the start of a key sync.
     */
    default void onKeySyncStarted() {
    }

    /**
     * Callback for the completion of a key sync.
     */
    default void onKeySyncCompleted() {
    }

    /**
     * Callback for a join event.
     *
     * @param deviceId a newly joined device id.
     */
    void onJoinCompleted(String deviceId);

    /**
     * Callback for a leave event.
     *
     * @param deviceId a newly leaved device id.
     */
    void onLeaveCompleted(String deviceId);
}
