/*
 * Maps the numeric ids of the common task actions to enum constants and back. value() returns the
 * id fixed for each constant, and getAction scans every constant for an exact match, returning
 * null when no constant carries the given id.
 */
package com.samsung.android.sdk.smp.task;

import java.util.EnumSet;

import util.PpmtDbHelper;

public enum STask$CommonAction implements PpmtDbHelper {
    UPLOAD_CLIENTS(9000002),
    SEND_ACK(9000005),
    HANDLE_APP_UPDATE_EVENT(9000007),
    HANDLE_INCOMP_MARKETING_REQUESTS(9000008),
    SAVE_APP_USAGE(9000009),
    INITIALIZE(9000010),
    GDPR(9000011),
    HANDLE_BOOT_COMPLETED_EVENT(9000012),
    DEACTIVATE(9000013),
    FCM_SERVICE_COMPLEMENTARY_EVENT(9000014),
    UPLOAD_EXTERNAL_FEEDBACK(9000015);
    
    private final int value;

    private STask$CommonAction(int i) {
        this.value = i;
    }

    @Override
    public int value() {
        return this.value;
    }

    public static STask$CommonAction getAction(int i) {
        for (STask$CommonAction marketingAction : EnumSet.allOf(STask$CommonAction.class)) {
            if (marketingAction.value() == i) {
                return marketingAction;
            }
        }
        return null;
    }
}
