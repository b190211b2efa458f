/*
 * Reports the outcome of recovering the fabric key from escrow data, along with the attempt count
 * and two timings. The attempt count and a start time persist in KpsConfigurationPreferences
 * between flows. The flow begins on a type 1 GET_ESCROW_DATA item from KPS. It ends on a type 11
 * item or on a type 2 setRecoveryData item from KMX.
 */
package com.samsung.scsp.pam.kps.statistics;

import com.google.gson.JsonObject;
import com.samsung.scsp.common.JournalItem;
import com.samsung.scsp.pam.kps.KpsConfigurationPreferences;

public class SetRecoveryFabricKeyStatisticsRule implements ScspKpsStatisticsRule {
    boolean isSuccess = false;
    String from = "";
    int code = 0;
    int tryCount = 0;
    long confirmRecoveryCodeElapsed = 0;
    long decryptKeyElapsed = 0;

    long startDecrypt = 0;

    @Override
    public boolean begin(JournalItem journal) {
        isSuccess = false;
        from = "";
        code = 0;
        decryptKeyElapsed = 0;
        startDecrypt = 0;
        return journal.type == 1 && "GET_ESCROW_DATA".equals(journal.name) && "KPS".equals(journal.from);
    }

    @Override
    public boolean end(JournalItem journal) {
        isSuccess = journal.type != 11;
        from = journal.from;
        code = journal.code;
        if ((confirmRecoveryCodeElapsed == 0) && "GET_ESCROW_DATA".equals(journal.name) && journal.type == 2 && "KPS".equals(journal.from)) {
            // Measured from the time stored in preferences, which
            // SetRequestFabricKeyStatisticsRule or a failed report here records. For example, a
            // stored 5000 and an item at 8000 give 3000.
            confirmRecoveryCodeElapsed = (journal.timestamp - KpsConfigurationPreferences.get().confirmRecoveryCodeElapsed.get());
        }
        if ("validateRecoveryData".equals(journal.name) && "KMX".equals(journal.from)) {
            if (journal.type == 1) {
                // Each validateRecoveryData start adds one to the persisted attempt count, so a
                // stored 2 becomes 3. The count carries across flows until a successful report
                // clears it.
                tryCount = KpsConfigurationPreferences.get().tryCount.get() + 1;
                KpsConfigurationPreferences.get().tryCount.accept(tryCount);
                startDecrypt = journal.timestamp;
            } else if (journal.type == 2 || journal.type == 11) {
                // A type 11 item closes the timing as well as a type 2 one, so a failed validation
                // still records a decryption time.
                decryptKeyElapsed = (journal.timestamp - startDecrypt);
            }
        }
        // setRecoveryData is timed only when validation timing has not already set
        // decryptKeyElapsed.
        if (decryptKeyElapsed == 0 && "setRecoveryData".equals(journal.name) && "KMX".equals(journal.from)) {
            if (journal.type == 1) {
                startDecrypt = journal.timestamp;
            } else if (journal.type == 2) {
                decryptKeyElapsed = (journal.timestamp - startDecrypt);
            }
        }
        return (journal.type == 11) || (journal.type == 2 && "setRecoveryData".equals(journal.name) && "KMX".equals(journal.from));
    }

    @Override
    public String name() {
        return "SET_RECOVERY_FABRIC_KEY_STATISTICS";
    }

    @Override
    public JsonObject json() {
        JsonObject json = new JsonObject();
        json.addProperty("isSuccess", isSuccess);
        // The attempt count is read from preferences rather than from the field.
        json.addProperty("tryCount", KpsConfigurationPreferences.get().tryCount.get());
        json.addProperty("confirmRecoveryCodeElapsed", confirmRecoveryCodeElapsed);
        json.addProperty("decryptKeyElapsed", decryptKeyElapsed);
        if (!isSuccess) {
            JsonObject error = new JsonObject();
            error.addProperty("causedBy", from);
            error.addProperty("code", code);
            json.add("error", error);
            // A failure restarts the confirmation clock at report time. A success clears both
            // persisted values, so the next recovery is measured fresh.
            KpsConfigurationPreferences.get().confirmRecoveryCodeElapsed.accept(System.currentTimeMillis());
        } else {
            KpsConfigurationPreferences.get().tryCount.remove();
            KpsConfigurationPreferences.get().confirmRecoveryCodeElapsed.remove();
        }
        return json;
    }
}
