/*
 * Pairs each feedback event with the fixed number sent as its fbid; value gives the number and
 * fromInt maps a number back.
 */
package com.samsung.android.sdk.smp.common.constants;

/** What happened to a marketing message, as its feedback id (fbid) tells the push server. */
public enum FeedbackEvent {
    DELIVER(1000),
    DOWNLOADED(1100),
    CONSUMED(1200),
    CLICKED(1300),
    CLICKED_BUTTON_1(1301),
    CLICKED_BUTTON_2(1302),
    CLICKED_BUTTON_3(1303),
    IGNORED(1400),
    NONE_REACTION(1401),
    CUSTOM_FEEDBACK(1500),
    SYSTEM_EVENT_RECEIVED(1600),
    CLIENT_DEBUG(1700),
    MARKETING_CANCELED(1800),
    CONSUME_FAIL(2000),
    DISAGREE(2001),
    FC_LIMIT_OVER(2002),
    INSTALL_CHECK_FAIL(2003),
    NOT_INSTALL_CHECK_FAIL(2004),
    DISABLE_NOTI_OPTION(2005),
    DISABLE_POPUP_OPTION(2006),
    PUSH_CHANNEL_NOT_CREATED(2007),
    BUSY(2008),
    POWER_SAVING_MODE(2009),
    DATA_SAVER_MODE(2010),
    USER_CHANGE_DATE_AND_TIME_ERROR(2011),
    LOCALE_NOT_MATCHED(2012),
    REFERRER_VALIDATION_FAIL(2013),
    GET_MARKETING_STATUS_FAIL(2014),
    DOWNLOAD_FAIL(3000),
    WRONG_META_DATA(4000),
    CONTENTS_FILE_ERROR(4001),
    UNSUPPORTED_TYPE(4002),
    CLIENT_INTERNAL_ERROR(5000);

    /**
     * Every number is unique, so fromInt finds at most one event.
     */
    private final int value;

    FeedbackEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** null for a number no event has. */
    public static FeedbackEvent fromInt(int value) {
        // A linear scan over values(), which copies the array on each call; e.g. fromInt(1302)
        // gives CLICKED_BUTTON_2 and fromInt(1999) gives null.
        for (FeedbackEvent event : values()) {
            if (event.value == value) {
                return event;
            }
        }
        return null;
    }
}
