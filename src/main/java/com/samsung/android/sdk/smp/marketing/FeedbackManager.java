/*
 * Only holds UploadType. The private constructor keeps the class from being instantiated.
 */
package com.samsung.android.sdk.smp.marketing;

public final class FeedbackManager {
    private FeedbackManager() {
    }

    /** When a stored feedback goes to the push server. */
    public enum UploadType {
        UPLOAD_NOW_IN_SMP_SERVICE,
        DISPERSION_IN_SMP_SERVICE,
        SKIP_NOW_AND_UPLOAD_LATER_IN_FCM_SERVICE
    }
}
