/*
 * Handler bound to the PatchDevice looper that runs each incoming message as a kind 0
 * CertificateTask under FaultBarrier, so reconciliation requests are handled one at a time on that
 * thread.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.scsp.error.FaultBarrier;

public final class PatchDeviceHandler extends Handler {
    public final PatchDeviceThread thread;

    public PatchDeviceHandler(PatchDeviceThread patchDeviceThread, Looper looper) {
        super(looper);
        this.thread = patchDeviceThread;
    }

    @Override
    public final void handleMessage(Message message) {
        FaultBarrier.run(new CertificateTask(0, this, message));
    }
}
