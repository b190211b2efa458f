/*
 * Reports a fabric key request flow and its import time. The flow begins on a KPS CHECK_STATE type
 * 11 item with code 40305002. It ends on any type 11 item or on the type 2 importFabricKey item
 * from KMX, and the time spans the first importFabricKey pair.
 */
package com.samsung.scsp.pam.kps.statistics;

import com.google.gson.JsonObject;
import com.samsung.scsp.common.JournalItem;
import com.samsung.scsp.pam.kps.KpsConfigurationPreferences;

public class SetRequestFabricKeyStatisticsRule implements ScspKpsStatisticsRule {
    boolean isSuccess = false;
    String from = "";
    int code = 0;
    long decryptKeyElapsed = 0;

    long startDecrypt = 0;

    @Override
    public boolean begin(JournalItem journal) {
        isSuccess = false;
        from = "";
        code = 0;
        decryptKeyElapsed = 0;
        startDecrypt = 0;
        return journal.type == 11
                && journal.code == 40305002
                && "CHECK_STATE".equals(journal.name)
                && "KPS".equals(journal.from);
    }

    @Override
    public boolean end(JournalItem journal) {
        isSuccess = journal.type != 11;
        from = journal.from;
        code = journal.code;
        // Only the first importFabricKey pair is measured. For example, a start at 200 and a stop
        // at 260 give 60.
        if (decryptKeyElapsed == 0 && "importFabricKey".equals(journal.name) && "KMX".equals(journal.from)) {
            if (journal.type == 1) {
                startDecrypt = journal.timestamp;
            } else if (journal.type == 2) {
                decryptKeyElapsed = (journal.timestamp - startDecrypt);
            }
        }
        if ("REQUEST_FABRIC_KEY".equals(journal.name) && "KPS".equals(journal.from)) {
            // This failure stores the current time, and SetRecoveryFabricKeyStatisticsRule later
            // subtracts it to get confirmRecoveryCodeElapsed.
            if (journal.type == 11 && journal.code == 40800000) {
                long currentTimeMillis = System.currentTimeMillis();
                KpsConfigurationPreferences.get().confirmRecoveryCodeElapsed.accept(currentTimeMillis);
            }
        }
        // Because any type 11 item ends the flow, the 40800000 failure both saves the time and
        // closes this report as unsuccessful.
        return (journal.type == 11) || (journal.type == 2 && "importFabricKey".equals(journal.name) && "KMX".equals(journal.from));
    }

    @Override
    public String name() {
        return "SET_REQUEST_FABRIC_KEY_STATISTICS";
    }

    @Override
    public JsonObject json() {
        JsonObject json = new JsonObject();
        json.addProperty("isSuccess", isSuccess);
        json.addProperty("decryptKeyElapsed", decryptKeyElapsed);
        // isPqc reflects the stored lastImported preference rather than the journal.
        json.addProperty("isPqc", "PQC".equals(KpsConfigurationPreferences.get().lastImported.get()));
        if (!isSuccess) {
            JsonObject error = new JsonObject();
            error.addProperty("causedBy", from);
            error.addProperty("code", code);
            json.add("error", error);
        }
        return json;
    }
}
