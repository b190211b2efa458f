/*
 * A TextView that stops the system font scale from enlarging its text beyond a set factor. A
 * positive scaleLimit can come from the LimitedFontSizeTextView XML attribute or from
 * setScaleLimit, and each path then resizes the text at once. The current size is divided by the
 * configuration's font scale to get a base size, which is then multiplied by the smaller of the
 * font scale and the limit.
 */
package com.samsung.scpm.pdm.e2ee.view.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import com.samsung.scpm.pdm.e2ee.R

import kotlin.math.min

class LimitedTextView : TextView {
    /**
     * Any negative value means no limit. Only positive XML values replace the default, but
     * setScaleLimit stores whatever it is given.
     */
    private var scaleLimit: Float = -1f

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitedFontSizeTextView)
            val scaleLimit = typedArray.getFloat(R.styleable.LimitedFontSizeTextView_scaleLimit, -1f)
            if (scaleLimit > 0f) {
                this.scaleLimit = scaleLimit
            }
            typedArray.recycle()
            adjustTextSize(resources.configuration.fontScale)
        }
    }

    fun setScaleLimit(scale: Float) {
        scaleLimit = scale
        adjustTextSize(resources.configuration.fontScale)
    }

    private fun adjustTextSize(currentScale: Float) {
        if (scaleLimit < 0) {
            // No scale limit.
            return
        }
        // Example: textSize 30px at font scale 1.5 gives a base of 20px. With a limit of 1.2 the
        // result is 1.2 × 20 = 24px, and with a limit of 2 it stays 30px.
        val baseTextSize = textSize / currentScale
        val limitedTextSize = min(currentScale, scaleLimit) * baseTextSize
        setTextSize(TypedValue.COMPLEX_UNIT_PX, limitedTextSize)
    }
}
