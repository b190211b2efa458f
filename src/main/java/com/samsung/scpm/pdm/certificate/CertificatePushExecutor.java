/*
 * Handles a push by logging and running, inside FaultBarrier, a DispatchTask built from 15 and the
 * push.
 */
package com.samsung.scpm.pdm.certificate;

import app.backend.DispatchTask;

import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.HashMap;
import java.util.function.Consumer;

public final class CertificatePushExecutor implements Consumer<PushVo> {
    public static final HashMap executors = new HashMap();
    public final Logger logger = Logger.get("CertificatePushExecutorImpl");

    /**
     * Each instance puts new CertificateRetriever objects under keys 1 and 2 in the shared static
     * map, replacing those put there earlier.
     */
    public CertificatePushExecutor() {
        executors.put("1", new CertificateRetriever());
        executors.put("2", new CertificateRetriever());
    }

    @Override
    public final void accept(PushVo pushVo) {
        this.logger.i("execute");
        FaultBarrier.run(new DispatchTask(15, pushVo));
    }
}
