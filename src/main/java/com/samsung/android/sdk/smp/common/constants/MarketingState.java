/*
 * States are stored by name, and fromString needs the exact, case-sensitive name: "DISPLAYED"
 * matches, while "displayed" and null give null.
 */
package com.samsung.android.sdk.smp.common.constants;

/** A stored marketing message's state, kept by name in the card table. */
public enum MarketingState {
    INCOMP_RESOURCE,
    INCOMP_GET_STATUS_API,
    INCOMP_DISPLAY,
    DISPLAYED,
    GONE,
    FAILED,
    CANCELED;

    /** null for a name no state has. */
    public static MarketingState fromString(String name) {
        for (MarketingState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return null;
    }
}
