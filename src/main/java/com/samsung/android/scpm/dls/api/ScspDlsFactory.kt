/*
 * Creates a new ScspDls client on every get call.
 */
package com.samsung.android.scpm.dls.api

import com.samsung.scsp.dls.ScspDls

class ScspDlsFactory {
    fun get() = ScspDls()
}
