/*
 * Maps numeric task ids to marketing action constants, where each constant stands for a range of
 * ids rather than one value. value() gives the start of that range and getAction finds the range
 * that holds a given id.
 */
package com.samsung.android.sdk.smp.task;

import java.util.EnumSet;

import util.PpmtDbHelper;

public enum STask$MarketingAction implements PpmtDbHelper {
    BASIC(9001000),
    CLEAR(9002000),
    CUSTOM_FEEDBACK(9004000),
    SCREEN_ON(9005000),
    CHECK_NOTIFICATION_CLEARED(9006000);
    
    private final int value;

    private STask$MarketingAction(int i) {
        this.value = i;
    }

    @Override
    public int value() {
        return this.value;
    }

    // Each action covers a block of 1000 ids starting at its value
    public static STask$MarketingAction getAction(int i) {
        for (STask$MarketingAction marketingAction : EnumSet.allOf(STask$MarketingAction.class)) {
            // Lower bound inclusive, upper bound exclusive: 9001999 gives BASIC, 9002000 gives
            // CLEAR, and 9003000 lies between CLEAR's and CUSTOM_FEEDBACK's ranges and yields
            // null.
            if (marketingAction.value() <= i && i < marketingAction.value() + 1000) {
                return marketingAction;
            }
        }
        return null;
    }
}
