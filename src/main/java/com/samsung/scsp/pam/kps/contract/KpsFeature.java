/*
 * String constants that name KPS features, each holding its own name as its value.
 */
package com.samsung.scsp.pam.kps.contract;

/**
 * KPS feature names
 */
public interface KpsFeature {
    String SHARING_SERVICE_KEY_TO_SKS = "SHARING_SERVICE_KEY_TO_SKS";
    String UPLOADING_SERVICE_KEY_WHEN_EDP_OFF = "UPLOADING_SERVICE_KEY_WHEN_EDP_OFF";
}
