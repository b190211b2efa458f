/*
 * Reports the outcome and key export time of a wrapped fabric key flow. The flow begins on a type
 * 1 GET_REQUESTER_DEVICE_KEY item from KPS. It ends on a type 11 item or on a type 2
 * SET_FABRIC_KEY item from KPS, and the time spans the first exportFabricKey pair from KMX.
 */
package com.samsung.scsp.pam.kps.statistics;

import com.google.gson.JsonObject;
import com.samsung.scsp.common.JournalItem;
import com.samsung.scsp.pam.kps.KpsConfigurationPreferences;

public class SetMakeWrappedFabricKeyStatisticsRule implements ScspKpsStatisticsRule {
    boolean isSuccess = false;
    String from = "";
    int code = 0;
    long makeKeyElapsed = 0;

    long startMakeKey = 0;

    @Override
    public boolean begin(JournalItem journal) {
        isSuccess = false;
        from = "";
        code = 0;
        makeKeyElapsed = 0;
        startMakeKey = 0;
        return journal.type == 1 && "GET_REQUESTER_DEVICE_KEY".equals(journal.name) && "KPS".equals(journal.from);
    }

    @Override
    public boolean end(JournalItem journal) {
        isSuccess = journal.type != 11;
        from = journal.from;
        code = journal.code;
        // Only the first exportFabricKey pair is timed, and later pairs are ignored once
        // makeKeyElapsed is nonzero. For example, a start at 1000 and a stop at 1450 give 450.
        if ((makeKeyElapsed == 0) && "exportFabricKey".equals(journal.name) && "KMX".equals(journal.from)) {
            if (journal.type == 1) {
                startMakeKey = journal.timestamp;
            } else if (journal.type == 2) {
                makeKeyElapsed = (journal.timestamp - startMakeKey);
            }
        }
        return (journal.type == 11) || (journal.type == 2 && "SET_FABRIC_KEY".equals(journal.name) && "KPS".equals(journal.from));
    }

    @Override
    public String name() {
        return "SET_MAKE_WRAPPED_FABRIC_KEY_STATISTICS";
    }

    @Override
    public JsonObject json() {
        JsonObject json = new JsonObject();
        json.addProperty("isSuccess", isSuccess);
        json.addProperty("makeKeyElapsed", makeKeyElapsed);
        // isPqc comes from the stored lastExported preference, not from any journal item.
        json.addProperty("isPqc", "PQC".equals(KpsConfigurationPreferences.get().lastExported.get()));
        if (!isSuccess) {
            JsonObject error = new JsonObject();
            error.addProperty("causedBy", from);
            error.addProperty("code", code);
            json.add("error", error);
        }
        return json;
    }
}
