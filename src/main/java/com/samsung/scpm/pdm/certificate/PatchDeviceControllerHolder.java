/*
 * Holds the single PatchDeviceController, which is created and whose thread is started when this
 * class is first initialised.
 */
package com.samsung.scpm.pdm.certificate;

public abstract class PatchDeviceControllerHolder {
    public static final PatchDeviceController controller = new PatchDeviceController();
}
