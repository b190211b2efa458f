/*
 * Turns FLAG_SECURE on or off on the activity window each time navigation reaches a new
 * destination. The flag blocks screenshots and display on non-secure screens. It is set only for
 * destination ids in the fixed list and cleared for every other destination, so the window's state
 * follows whichever screen is current.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scsp.error.Logger

class ScreenCaptureManager(val activity: Activity) :
    NavController.OnDestinationChangedListener {

    private val logger = Logger.get(ScreenCaptureManager::class.java.simpleName)
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        if (disableScreenShotFragments.contains(destination.id)) {
            logger.i("add FLAG_SECURE")
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            logger.i("clear FLAG_SECURE")
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    companion object {
        /**
         * Destination ids whose screens must not be captured; any id missing from this list clears
         * the flag.
         */
        val disableScreenShotFragments: List<Int> = listOf(
            R.id.SetupToRecoveryYourDataFragment,
            R.id.ShowRecoveryCodeFragment,
            R.id.ConfirmRecoveryCodeFragment,
            R.id.LoadingFragment,
            R.id.ResetRecoveryCodeOkFragment
        )
    }
}
