/*
 * Declares the lookups AnalyticsLogger uses to turn AnalyticsConstants into the tracking id, the
 * version and the string ids sent in each hit. Eight abstract methods do the lookups, and a null
 * id makes the logger drop that log or status update. Every default method returns null, so an
 * implementation overrides only the reference lists, spec pairs and attribute maps it actually
 * supplies.
 */
package com.samsung.scpm.pdm.e2ee.analytics.common;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public interface AnalyticsSpec {
    String getTrackingId();
    String getVersion();
    String getStatusId(AnalyticsConstants.Status status);
    String getNotiEventId(AnalyticsConstants.Notification notification);
    /**
     * Looks up the id from raw int arguments rather than a Notification constant. sendNotiLog(int,
     * int) passes the result to send without a null check of its own.
     */
    String getNotiEventId(int agreeInfo, int mcc);
    String getDialogEventId(AnalyticsConstants.Screen screen, AnalyticsConstants.SubScreen subScreen, AnalyticsConstants.DialogEvent event);
    String getEventId(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event);
    String getScreenId(AnalyticsConstants.Screen screen);

    default List<AnalyticsConstants.Event> getEventReferences() {
        return null;
    }

    default List<AnalyticsConstants.Screen> getScreenReferences() {
        return null;
    }

    default List<AnalyticsConstants.Status> getStatusReferences() {
        return null;
    }

    default List<AnalyticsConstants.Notification> getNotiReferences() {
        return null;
    }

    default List<AnalyticsConstants.SubScreen> getSubScreenReferences() {
        return null;
    }

    default List<Pair<String, String>> getEventSpec() {
        return null;
    }

    default List<Pair<String, String>> getScreenSpec() {
        return null;
    }

    default List<Pair<String, String>> getStatusSpec() {
        return null;
    }

    default List<Pair<String, String>> getNotiSpec() {
        return null;
    }

    default List<Pair<String, String>> getDialogSpec() {
        return null;
    }

    default Map<Pair<String, String>, EventAttrs> getSpecAttrsMap() {
        return null;
    }

    default Map<Pair<String, String>, SpecCategory> getSpecCategoryMap() {
        return null;
    }

    default Map<Pair<String, String>, AnalyticsConstants.Screen> getSpecScreenMap() {
        return null;
    }
}
