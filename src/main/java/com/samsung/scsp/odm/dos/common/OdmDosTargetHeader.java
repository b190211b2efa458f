/*
 * Turns the request's Invoker parameter into up to three target headers by matching array
 * positions to header names.
 */
package com.samsung.scsp.odm.dos.common;

import android.util.Pair;

import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.framework.core.api.ApiContext;

import java.util.ArrayList;
import java.util.List;

/** The headers that name the app a request is made for, from the request's Invoker. */
public class OdmDosTargetHeader {
    public static final String X_SC_TARGET_APP_ID = "x-sc-target-app-id";
    public static final String X_SC_TARGET_APP_VERSION = "x-sc-target-app-version";
    public static final String X_SC_TARGET_REASON = "x-sc-target-reason";
    private static final String[] NAMES = {X_SC_TARGET_APP_ID, X_SC_TARGET_APP_VERSION, X_SC_TARGET_REASON};

    private OdmDosTargetHeader() {
    }

    /** None without an Invoker; a value the Invoker lacks is left out. */
    @SuppressWarnings("unchecked")
    public static Pair<String, String>[] create(ApiContext context) {
        List<Pair<String, String>> headers = new ArrayList<>();
        // The Invoker parameter is looked up under Invoker.KEY in the context's parameters.
        Object invoker = context.parameters.get(Invoker.KEY);
        // The parameter must be a String[]. Anything else, including null or an Invoker object,
        // produces no headers.
        if (invoker instanceof String[]) {
            String[] values = (String[]) invoker;
            // Position i pairs with NAMES[i]. For example, values {"a", "2"} give only the id and
            // version headers, and entries past the third are ignored.
            for (int i = 0; i < NAMES.length && i < values.length; i++) {
                // A null entry is skipped without shifting the others, so {"a", null, "r"} gives
                // the id and reason headers.
                if (values[i] != null) {
                    headers.add(new Pair<>(NAMES[i], values[i]));
                }
            }
        }
        // The result is always an array, empty rather than null when nothing applies.
        return headers.toArray(new Pair[0]);
    }
}
