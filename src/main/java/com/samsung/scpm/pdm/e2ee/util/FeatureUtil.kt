package com.samsung.scpm.pdm.e2ee.util

object FeatureUtil {

    /**
     * Backup is supported only for the main (owner) user, and on Verizon devices
     * only when the device is BYOD.
     */
    fun supportBackup(): Boolean =
        DeviceUtil.isMumOwner() && (DeviceUtil.isByod() || !DeviceUtil.isVZW())

    /**
     * Sync has no device conditions and is always reported as supported.
     */
    fun supportSync(): Boolean = true
}
