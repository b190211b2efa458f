/*
 * Navigates from a fragment through its NavController with shared default animations.
 */
package com.samsung.scpm.pdm.e2ee.util

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.samsung.scpm.pdm.e2ee.R

/**
 * Built anew per call; only the enter and pop-enter animations are set, and exit and pop-exit are
 * left unset.
 */
private fun makeDefaultNavOptions(): NavOptions {
    return NavOptions.Builder()
        .setEnterAnim(R.anim.fragment_enter_open)
        .setPopEnterAnim(R.anim.fragment_exit_open)
        .build()
}

fun Fragment.navigate(directions: NavDirections) {
    NavHostFragment.findNavController(this).navigate(directions, makeDefaultNavOptions())
}
