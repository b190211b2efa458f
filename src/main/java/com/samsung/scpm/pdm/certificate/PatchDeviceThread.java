/*
 * HandlerThread named PatchDevice that creates the handler once its looper is ready and publishes
 * it to the controller.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.HandlerThread;

public final class PatchDeviceThread extends HandlerThread {
    public final PatchDeviceController state;

    public PatchDeviceThread(PatchDeviceController patchDeviceController) {
        super("PatchDevice");
        this.state = patchDeviceController;
    }

    @Override
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        PatchDeviceHandler patchDeviceHandler = new PatchDeviceHandler(this, getLooper());
        PatchDeviceController patchDeviceController = this.state;
        // The handler is assigned before countDown, so a caller released from readyLatch sees it
        // set.
        patchDeviceController.handler = patchDeviceHandler;
        patchDeviceController.readyLatch.countDown();
    }
}
