/*
 * Builds the navigation requests that leave the recovery-code confirmation screen for the EV
 * setup, error and loading destinations. Each request is a data class implementing NavDirections.
 * Its getActionId names the navigation action resource, and getArguments packs the constructor
 * values into a fresh Bundle under fixed string keys. Those keys must match what the destination
 * reads, as EVSetupFragment does through navArgs for "eVSetupArg". Callers get requests from the
 * companion factories.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.EVSetupArg
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import java.io.Serializable

/**
 * The private constructor keeps the outer class from being instantiated; it only groups the action
 * classes and their factories.
 */
class ConfirmRecoveryCodeFragmentDirections private constructor() {

    data class ActionConfirmRecoveryCodeFragmentToEVSetupFragment(
        val eVSetupArg: EVSetupArg
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_ConfirmRecoveryCodeFragment_to_EVSetupFragment

        /**
         * The cast below is only reached after isAssignableFrom has confirmed the type, so the
         * cast warning is suppressed.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // Parcelable is checked first, so a type implementing both interfaces is stored as
                // a Parcelable. A type implementing neither fails here, when the Bundle is built,
                // not when the action is constructed.
                if (Parcelable::class.java.isAssignableFrom(EVSetupArg::class.java)) {
                    result.putParcelable("eVSetupArg", this.eVSetupArg as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(EVSetupArg::class.java)) {
                    result.putSerializable("eVSetupArg", this.eVSetupArg as Serializable)
                } else {
                    throw UnsupportedOperationException(EVSetupArg::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * errorCode must always be given, while group falls back to Group.NONE when omitted.
     */
    data class ActionConfirmRecoveryCodeFragmentToErrorFragment(
        val errorCode: Int,
        val group: Group = Group.NONE
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_ConfirmRecoveryCodeFragment_to_ErrorFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("errorCode", this.errorCode)
                // This action has no else branch, so if Group implemented neither interface the
                // "group" key would be absent and only "errorCode" would be sent.
                if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
                    result.putParcelable("group", this.group as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
                    result.putSerializable("group", this.group as Serializable)
                }
                return result
            }
    }

    data class ActionConfirmRecoveryCodeFragmentToLoadingFragment(
        val loadingArg: LoadingArg,
        val group: Group,
        val retryCount: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_ConfirmRecoveryCodeFragment_to_LoadingFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(LoadingArg::class.java)) {
                    result.putParcelable("loadingArg", this.loadingArg as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LoadingArg::class.java)) {
                    result.putSerializable("loadingArg", this.loadingArg as Serializable)
                } else {
                    throw UnsupportedOperationException(LoadingArg::class.java.name +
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
                // retryCount is a plain Int and is stored directly; a factory call without it
                // sends 0.
                result.putInt("retryCount", this.retryCount)
                return result
            }
    }

    companion object {
        /**
         * The request is returned typed as NavDirections, so callers can hand it to
         * NavController.navigate without naming the concrete class.
         */
        fun actionConfirmRecoveryCodeFragmentToEVSetupFragment(eVSetupArg: EVSetupArg):
                NavDirections = ActionConfirmRecoveryCodeFragmentToEVSetupFragment(eVSetupArg)

        fun actionConfirmRecoveryCodeFragmentToErrorFragment(
            errorCode: Int,
            group: Group = Group.NONE
        ): NavDirections = ActionConfirmRecoveryCodeFragmentToErrorFragment(errorCode, group)

        fun actionConfirmRecoveryCodeFragmentToLoadingFragment(
            loadingArg: LoadingArg,
            group: Group,
            retryCount: Int = 0
        ): NavDirections = ActionConfirmRecoveryCodeFragmentToLoadingFragment(loadingArg, group,
            retryCount)
    }
}
