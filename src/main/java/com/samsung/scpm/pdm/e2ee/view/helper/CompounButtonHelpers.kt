/*
 * Changes a CompoundButton's checked state without firing a listener: it detaches the listener,
 * then attaches the given one, replacing any earlier listener.
 */
package com.samsung.scpm.pdm.e2ee.view.helper

import android.widget.CompoundButton

fun CompoundButton.setCheckedSilently(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
    setOnCheckedChangeListener(null)
    this.isChecked = checked
    setOnCheckedChangeListener(listener)
}
