/*
 * Holds string resources, an optional format argument and the tap intent that
 * SimpleNotification.show renders.
 */
package com.samsung.scpm.pdm.e2ee.notification

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes

internal data class E2eeNotificationPhrase(
    @StringRes private val titleResId: Int,
    @StringRes private val contentResId: Int,
    private val contentFormatArg: String? = null,
    val intent: Intent = Intent(),
) {
    fun getTitle(context: Context) = context.getString(titleResId)

    /**
     * Without an argument the string is read unformatted, so its placeholder is not filled.
     */
    fun getContent(context: Context): String = contentFormatArg?.let {
        context.getString(contentResId, it)
    } ?: context.getString(contentResId)
}
