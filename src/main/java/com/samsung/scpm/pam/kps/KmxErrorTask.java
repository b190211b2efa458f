/*
 * Runnable that carries an error message and a KMX exception and, when run, hands both to a
 * KeyRemovalTask executed through FaultBarrier.run.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.scsp.error.FaultBarrier;

public final class KmxErrorTask implements Runnable {
    public final String message;
    public final KmxException exception;

    public KmxErrorTask(String message, KmxException exception) {
        this.message = message;
        this.exception = exception;
    }

    @Override
    public final void run() {
        FaultBarrier.run(new KeyRemovalTask(message, exception));
    }
}
