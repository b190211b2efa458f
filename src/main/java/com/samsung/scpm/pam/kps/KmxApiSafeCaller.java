/*
 * Runs key-store tasks one at a time under a static lock shared by all instances. For each named
 * operation it journals a begin and an end, and it logs the elapsed time. Managers pass in a
 * ThrowableSupplier and an operation name; any throwable is handed to KmxExceptionHandler together
 * with the journal and that name.
 */
package com.samsung.scpm.pam.kps;

import androidx.constraintlayout.core.state.a_2;

import com.samsung.scsp.common.Journal;
import com.samsung.scsp.common.JournalFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import kmx.KeyStoreCore;

public final class KmxApiSafeCaller {
    public final Journal journal;
    public final Logger logger;
    /**
     * Static, so even separate caller instances never run key-store tasks at the same time.
     */
    public static final Object LOCK = new Object();

    public KmxApiSafeCaller() {
        this.logger = Logger.get("KmxApiSafeCaller");
        this.journal = JournalFactory.get("E2EE");
    }

    public final Object callKmx(FaultBarrier.ThrowableSupplier throwableSupplier, String str) {
        Object obj;
        synchronized (LOCK) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                this.journal.begin("KMX", str);
                obj = throwableSupplier.get();
                this.journal.end("KMX", str);
                this.logger.i(String.format("call: %s - %d ms", str, Long.valueOf(System.currentTimeMillis() - currentTimeMillis)));
            } catch (Throwable th) {
                KmxExceptionHandler.handleKmxError(this.journal, str, th);
                throw null;
            }
        }
        return obj;
    }

    public static KeyStoreCore getKmx() {
        return (KeyStoreCore) FaultBarrier.get(new a_2(16), null).obj;
    }
}
