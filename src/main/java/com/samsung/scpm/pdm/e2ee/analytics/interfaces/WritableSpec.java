/*
 * Write side of an analytics spec. Each method registers one kind of entry under a SpecCategory: a
 * notification, a screen alone, a screen event with its attributes, a dialog's actions, or a
 * status. SpecConfigurator calls these methods and SCloudAnalyticsSpec implements them.
 */
package com.samsung.scpm.pdm.e2ee.analytics.interfaces;

import android.util.Pair;

import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants;
import com.samsung.scpm.pdm.e2ee.analytics.common.SpecCategory;

public interface WritableSpec {
    
    void notification(SpecCategory category, AnalyticsConstants.Notification noti);

    void event(SpecCategory category, AnalyticsConstants.Screen screen);
    
    void event(SpecCategory category, AnalyticsConstants.Screen screen, AnalyticsConstants.Event event, boolean hasDetails, boolean hasValues, Pair<String, AnalyticsConstants.CustomDimensionType>... customDefinitions);
    
    void dialog(SpecCategory category, AnalyticsConstants.SubScreen subScreen, AnalyticsConstants.DialogEvent onCancel, AnalyticsConstants.DialogEvent onOk, AnalyticsConstants.DialogEvent ...events);

    void status(SpecCategory category, AnalyticsConstants.Status status);
}
