/*
 * Builds the navigation action that leads from the start recovery code screen to the show recovery
 * code screen, carrying a ShowRecoveryCodeArg and a Group. Callers use the companion factory,
 * which returns the data class typed as NavDirections. The navigation controller then reads
 * getActionId for the target and getArguments for the Bundle. Each argument goes under its own
 * key, with Parcelable tested before Serializable, so a type that is neither throws
 * UnsupportedOperationException when the arguments are built.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ShowRecoveryCodeArg
import java.io.Serializable

/**
 * The private constructor leaves this class as a namespace for the nested action and its factory.
 */
class StartSetupRecoveryCodeFragmentDirections private constructor() {
    data class ActionStartSetupRecoveryCodeFragmentToShowRecoveryCodeFragment(
        val showRecoveryCodeArg: ShowRecoveryCodeArg,
        val group: Group
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_StartSetupRecoveryCodeFragment_to_ShowRecoveryCodeFragment

        /**
         * Every call builds a fresh Bundle, so callers never share or mutate a previous result.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
                result.putParcelable("showRecoveryCodeArg", this.showRecoveryCodeArg as
                        Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
                result.putSerializable("showRecoveryCodeArg",
                    this.showRecoveryCodeArg as Serializable)
            } else {
                throw UnsupportedOperationException(ShowRecoveryCodeArg::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
                result.putParcelable("group", this.group as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
                result.putSerializable("group", this.group as Serializable)
            } else {
                throw UnsupportedOperationException(Group::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        @JvmStatic
        fun actionStartSetupRecoveryCodeFragmentToShowRecoveryCodeFragment(showRecoveryCodeArg:
                ShowRecoveryCodeArg, group: Group): NavDirections =
            ActionStartSetupRecoveryCodeFragmentToShowRecoveryCodeFragment(showRecoveryCodeArg,
                group)
    }
}
