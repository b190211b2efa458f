/*
 * Base for one-button alert dialogs. Subclasses supply the title resource, the message text and
 * the action to run on OK. onCreateDialog builds the dialog from these values. onStart works on
 * the dialog's views: it turns web URLs in the message into tappable links, centers the OK button
 * text and stops outside touches from closing the dialog.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.samsung.scpm.pdm.e2ee.ResourceIds
import com.samsung.scsp.error.Logger

abstract class AbstractSimpleDialogFragment : DialogFragment() {
    private val logger = Logger.get("AbstractSimpleDialogFragment")

    abstract fun getMessage(): String

    @StringRes
    abstract fun getTitle(): Int

    abstract fun getListener()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The builder needs the host activity, so creating the dialog while the fragment is
        // detached throws.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(activity)

        // The message is wrapped in a SpannableString so the link spans added later in onStart can
        // be attached to it.
        val message = getMessage()
        val messageSpannable = SpannableString(message)

        builder.setTitle(getTitle())
            .setMessage(messageSpannable)
            .setPositiveButton(ResourceIds.string.ok) { _, _ ->
                getListener()
            }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        logger.i("onStart")
        // The message and button views are looked up here, once the dialog has started and its
        // views exist. Linkify adds URL spans, and LinkMovementMethod makes them respond to taps.
        dialog?.findViewById<TextView>(android.R.id.message)!!.let { messageView ->
            Linkify.addLinks(messageView, Linkify.WEB_URLS)
            messageView.isClickable = true
            messageView.movementMethod = LinkMovementMethod.getInstance()
        }

        // button1 is the dialog's positive (OK) button.
        dialog?.findViewById<TextView>(android.R.id.button1)?.let { button ->
            button.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        dialog?.setCanceledOnTouchOutside(false)
    }
}
