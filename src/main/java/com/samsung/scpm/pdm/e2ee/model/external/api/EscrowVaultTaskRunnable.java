/*
 * One Runnable that carries a tag, a value and a timestamp, and runs one of three tasks picked by
 * type. Types 0 and 1 send a register result or a plain result from E2eeApi.EscrowVault, and any
 * other type sends an analytics event log.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api;

import com.samsung.scpm.pam.kps.ServiceStateEvent;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger;

public final class EscrowVaultTaskRunnable implements Runnable {
    // Selects which task runs
    public final int type;
    public final String tag;
    public final long timestamp;
    /**
     * The value's class depends on type: a ServiceStateEvent for 0 and 1, and a String for any
     * other type.
     */
    public final Object value;

    public EscrowVaultTaskRunnable(String tag, Object value, long timestamp, int type) {
        this.type = type;
        this.tag = tag;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // The casts below fail with ClassCastException if the value does not match its type, for
        // example type 0 with a String value.
        switch (this.type) {
            case 0:
                E2eeApi.EscrowVault.sendRegisterResultGuarded(this.tag, (ServiceStateEvent) this.value, this.timestamp);
                return;
            case 1:
                E2eeApi.EscrowVault.sendResultGuarded(this.tag, (ServiceStateEvent) this.value, this.timestamp);
                return;
            default:
                AnalyticsLogger.sendEventLog(this.tag, (String) this.value, this.timestamp);
                return;
        }
    }
}
