/*
 * Describes how one analytics event is logged: whether it carries details and values, and an
 * ordered list of custom dimensions that is built once in the constructor.
 */
package com.samsung.scpm.pdm.e2ee.analytics.common;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventAttrs {
    public final boolean hasDetails;
    public final boolean hasValues;

    public final List<Pair<String, AnalyticsConstants.CustomDimensionType>> customDimensionList;

    public EventAttrs(boolean has_details, boolean has_values, Pair<String, AnalyticsConstants.CustomDimensionType>... custom_dimensions) {
        hasDetails = has_details;
        hasValues  = has_values;
        customDimensionList = new ArrayList<>();

        // Custom dimensions are kept only when hasDetails is true; otherwise the list stays empty
        // and any passed dimensions are dropped. With details, "det" (TXT) is always at index 0,
        // so passing two dimensions gives a list of three.
        if (hasDetails) {
            // Add 'det' custom dimension info as first.
            customDimensionList.add(new Pair<>("det", AnalyticsConstants.CustomDimensionType.TXT));

            // Add additional custom dimensions
            if (!(custom_dimensions == null || custom_dimensions.length < 1)) {
                Collections.addAll(customDimensionList, custom_dimensions);
            }
        }
    }
}
