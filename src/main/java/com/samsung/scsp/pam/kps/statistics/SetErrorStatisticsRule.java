/*
 * Builds a one-off error report from a single type 11 journal item by copying its name, source and
 * code. The get factory returns null for any other type.
 */
package com.samsung.scsp.pam.kps.statistics;

import com.google.gson.JsonObject;
import com.samsung.scsp.common.JournalItem;

public class SetErrorStatisticsRule implements ScspKpsStatisticsRule {
    private final String actionName;
    private final String from;
    private final int code;

    private SetErrorStatisticsRule(JournalItem journal) {
        this.actionName = journal.name;
        this.from = journal.from;
        this.code = journal.code;
    }

    public static SetErrorStatisticsRule get(JournalItem journal) {
        return journal.type == 11 ? new SetErrorStatisticsRule(journal) : null;
    }

    @Override
    public boolean begin(JournalItem journal) {
        // Because begin is always false, a scan over begin never selects this rule, and instances
        // come only from get.
        return false;
    }

    @Override
    public boolean end(JournalItem journal) {
        // The first item passed to end finishes the rule at once.
        return true;
    }

    @Override
    public String name() {
        return "SET_ERROR_STATISTICS";
    }

    @Override
    public JsonObject json() {
        JsonObject json = new JsonObject();
        json.addProperty("actionName", actionName);
        JsonObject error = new JsonObject();
        error.addProperty("causedBy", from);
        error.addProperty("code", code);
        json.add("error", error);
        return json;
    }
}
