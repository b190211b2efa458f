/*
 * Reports whether an escrow data change flow succeeded. The flow begins on a type 1
 * getRecoveryData item from KMX. It ends on any type 11 item or on a type 2 UPDATE_ESCROW_DATA
 * item from KPS.
 */
package com.samsung.scsp.pam.kps.statistics;

import com.google.gson.JsonObject;
import com.samsung.scsp.common.JournalItem;

public class SetChangeEscrowDataStatisticsRule implements ScspKpsStatisticsRule {
    boolean isSuccess = false;
    String from = "";
    int code = 0;

    @Override
    public boolean begin(JournalItem journal) {
        isSuccess = false;
        from = "";
        code = 0;
        return journal.type == 1 && "getRecoveryData".equals(journal.name) && "KMX".equals(journal.from);
    }

    @Override
    public boolean end(JournalItem journal) {
        // These fields are overwritten on every item, so the report holds the ending item's
        // values. A type 11 item gives isSuccess false along with that item's source and code.
        isSuccess = journal.type != 11;
        from = journal.from;
        code = journal.code;
        return journal.type == 11 || (journal.type == 2 && "UPDATE_ESCROW_DATA".equals(journal.name) && "KPS".equals(journal.from));
    }

    @Override
    public String name() {
        return "SET_CHANGE_ESCROW_DATA_STATISTICS";
    }

    @Override
    public JsonObject json() {
        JsonObject json = new JsonObject();
        json.addProperty("isSuccess", isSuccess);
        if (!isSuccess) {
            JsonObject error = new JsonObject();
            error.addProperty("causedBy", from);
            error.addProperty("code", code);
            json.add("error", error);
        }
        return json;
    }
}
