/*
 * Typed preference items stored under the "configuration" preferences name: next period, next and
 * previous schedule times, an isDrs flag and a ticket id. Each item reads its default until a
 * value is stored: 1 for the period, INIT_TIME for both times, false for the flag and "NONE" for
 * the ticket id.
 */
package com.samsung.android.scpm.configuration;

import com.samsung.scsp.common.PreferenceItem;
import com.samsung.scsp.common.Preferences;

class ConfigurationPreferences extends Preferences {
    private static final String PREF_NAME = "configuration";

    private static final String PREF_NEXT_PERIOD = "next_period";
    private static final String PREF_NEXT_SCHEDULE_TIME = "next_schedule_time";
    private static final String PREF_PREV_SCHEDULE_TIME = "prev_schedule_time";
    /**
     * Shared default for both schedule times.
     */
    private static final long INIT_TIME = 1000000000000L;
    private static final String IS_DRS = "is_drs";
    private static final String TICKET_ID = "ticket_id";

    final PreferenceItem<Integer> nextPeriod = new PreferenceItem<>(this, PREF_NEXT_PERIOD, 1);
    final PreferenceItem<Long> nextScheduleTime = new PreferenceItem<>(this, PREF_NEXT_SCHEDULE_TIME, INIT_TIME);
    final PreferenceItem<Long> prevScheduleTime = new PreferenceItem<>(this, PREF_PREV_SCHEDULE_TIME, INIT_TIME);
    final PreferenceItem<Boolean> isDrs = new PreferenceItem<>(this, IS_DRS, false);
    final PreferenceItem<String> ticketId = new PreferenceItem<>(this, TICKET_ID, "NONE");

    public ConfigurationPreferences() {
        super(PREF_NAME);
    }

}
