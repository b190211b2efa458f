/*
 * Holds the state string that callers build ("ON", "OFF" or "NONE") and whether a QR code is
 * needed.
 */
package com.samsung.android.scpm.dls.api

data class EdpStateVo (
    var state: String,
    var needQRCode : Boolean
)
