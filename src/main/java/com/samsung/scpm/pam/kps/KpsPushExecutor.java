/*
 * Handles each incoming push by logging the call and passing the push to a mode-5 KpsTask run
 * through FaultBarrier.run.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.function.Consumer;

public final class KpsPushExecutor implements Consumer<PushVo> {
    public final Logger logger = Logger.get("KpsPushExecutorImpl");

    @Override
    public final void accept(PushVo push) {
        logger.i("execute");
        FaultBarrier.run(new KpsTask(5, push));
    }
}
