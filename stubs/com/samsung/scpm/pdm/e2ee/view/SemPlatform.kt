// Stand-in for the vendor platform's members on View and InputMethodManager (not in the Android
// API here), as the screens call them: rounded corners drawn in a colour over a view's corners,
// and hiding the soft keyboard.
package com.samsung.scpm.pdm.e2ee.view

import android.view.View
import android.view.inputmethod.InputMethodManager

private val roundedCorners = java.util.WeakHashMap<View, Pair<Int, Int>>()

fun View.semSetRoundedCorners(corners: Int) {
    roundedCorners[this] = corners to (roundedCorners[this]?.second ?: 0)
}

fun View.semSetRoundedCornerColor(corners: Int, color: Int) {
    roundedCorners[this] = corners to color
}

/**
 * Returns true without hiding anything, whereas the platform's call hides the soft keyboard.
 */
fun InputMethodManager.semForceHideSoftInput(): Boolean = true
