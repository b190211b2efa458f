/*
 * Turns text in a TextView into an underlined link that passes clicks to a given listener. One
 * overload links the whole current text. The other takes a format string, finds the text between
 * two positional placeholders, removes the placeholders and links only that text. Both set
 * LinkMovementMethod, without which the span would not receive clicks.
 */
package com.samsung.scpm.pdm.e2ee.util

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.samsung.scsp.error.Logger
import java.util.regex.Pattern

object LinkifyUtil {

    private val logger = Logger.get("LinkifyUtil")

    fun setLinkifyText(textView: TextView, clickListener: View.OnClickListener) {
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                clickListener.onClick(view)
            }
        }
        val ss = SpannableString(textView.text)
        // The spans cover the entire current text; empty text gets zero-length spans.
        ss.setSpan(clickableSpan, 0, textView.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(UnderlineSpan(), 0, textView.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = ss
        textView.isClickable = true
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setLinkifyText(textView: TextView, originStr: String, clickListener: View.OnClickListener) {
        // The match is greedy and allows single-digit placeholders, so it runs from the first
        // placeholder to the last; for example, "Tap %1$shere%2$s now" matches "%1$shere%2$s".
        val regex = "%\\d\\\$s.*%\\d\\\$s"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(originStr)
        if (matcher.find()) {
            val targetStr = matcher.group()
            // Each placeholder is exactly four characters under this regex, so the example yields
            // "here" and the text becomes "Tap here now".
            val linkText = targetStr.substring(4, targetStr.length - 4) // remove %1$s
            val str = originStr.replace(targetStr, linkText)

            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    clickListener.onClick(view)
                }
            }
            val ss = SpannableString(str)
            // matcher.start() is still correct in the new string because the text before the first
            // match is unchanged; in the example the span covers offsets 4 to 8.
            ss.setSpan(
                clickableSpan,
                matcher.start(),
                matcher.start() + linkText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                UnderlineSpan(),
                matcher.start(),
                matcher.start() + linkText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = ss
            textView.isClickable = true
            textView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // The TextView is left untouched when no placeholder pair is found.
            logger.e("Can't find pattern")
        }
    }
}
