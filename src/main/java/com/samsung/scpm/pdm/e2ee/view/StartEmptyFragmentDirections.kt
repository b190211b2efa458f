/*
 * Builds the navigation actions that leave the start-empty screen, each pairing a destination
 * action id with a Bundle of arguments. Callers use the companion functions, which return one of
 * the two data classes typed as NavDirections, and the navigation component then reads getActionId
 * and getArguments. Each object argument is stored as Parcelable or Serializable depending on
 * which interface its declared class implements, checked at runtime by reflection.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import java.io.Serializable

class StartEmptyFragmentDirections private constructor() {
    /**
     * Carries what the loading screen needs; retryCount is 0 unless the caller passes another
     * value.
     */
    data class ActionStartEmptyFragmentToLoadingFragment(
        val loadingArg: LoadingArg,
        val group: Group,
        val retryCount: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_StartEmptyFragment_to_LoadingFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The test is on the declared class, not the instance, so the choice of put method
                // is fixed per type and the cast that follows holds once the test passes; a type
                // implementing neither interface makes this method throw instead of returning a
                // Bundle.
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
                // The keys loadingArg, group and retryCount are the names the destination must use
                // to read these values back.
                result.putInt("retryCount", this.retryCount)
                return result
            }
    }

    data class ActionStartEmptyFragmentToErrorFragment(
        val errorCode: Int,
        val group: Group = Group.NONE
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_StartEmptyFragment_to_ErrorFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("errorCode", this.errorCode)
                // Unlike the loading action, a group type implementing neither interface is simply
                // left out here, so the Bundle would then hold only errorCode.
                if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
                    result.putParcelable("group", this.group as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
                    result.putSerializable("group", this.group as Serializable)
                }
                return result
            }
    }

    companion object {
        fun actionStartEmptyFragmentToLoadingFragment(
            loadingArg: LoadingArg,
            group: Group,
            retryCount: Int = 0
        ): NavDirections = ActionStartEmptyFragmentToLoadingFragment(loadingArg, group, retryCount)

        /**
         * group defaults to Group.NONE, so an error can be reported with only its code.
         */
        fun actionStartEmptyFragmentToErrorFragment(
            errorCode: Int,
            group: Group = Group.NONE
        ): NavDirections = ActionStartEmptyFragmentToErrorFragment(errorCode, group)
    }
}
