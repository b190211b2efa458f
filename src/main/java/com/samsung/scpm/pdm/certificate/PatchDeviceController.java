/*
 * Starts the PatchDevice handler thread on construction. That thread later fills in handler and
 * counts down readyLatch, which callers await before posting messages.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.error.Logger;

import java.util.concurrent.CountDownLatch;

public final class PatchDeviceController {
    public PatchDeviceHandler handler;
    public final Logger logger = Logger.get("PatchDevice");
    public final CountDownLatch readyLatch = new CountDownLatch(1);

    public PatchDeviceController() {
        new PatchDeviceThread(this).start();
    }
}
