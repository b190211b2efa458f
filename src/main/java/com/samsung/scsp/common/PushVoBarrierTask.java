/*
 * Holds one PushVo for FaultBarrier. get parses the PushVo's data JSON through PushVoFactory, and
 * run hands the PushVo to the device health check push executor. Any IOException from that
 * executor propagates to whoever calls run.
 */
package com.samsung.scsp.common;

import com.samsung.scsp.error.FaultBarrier;

import java.io.IOException;

public final class PushVoBarrierTask implements FaultBarrier.ThrowableRunnable, FaultBarrier.ThrowableSupplier {
    public final PushVo vo;

    public PushVoBarrierTask(PushVo pushVo) {
        this.vo = pushVo;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public Object get() {
        return PushVoFactory.parseDataJson(this.vo);
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public void run() throws IOException {
        DeviceHealthCheckPushExecutorImpl.executePush(this.vo);
    }
}
