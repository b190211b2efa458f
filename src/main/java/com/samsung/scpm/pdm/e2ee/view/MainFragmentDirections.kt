/*
 * Builds the navigation requests that MainFragment can issue, each pairing an R.id action with a
 * Bundle of arguments for the target screen. The private constructor leaves the companion
 * factories as the way in. They return NavDirections whose getActionId and getArguments a
 * navigation controller reads. Typed fields are written into the Bundle only when getArguments
 * runs, so an argument type that is neither Parcelable nor Serializable fails then, not at
 * construction.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import java.io.Serializable

class MainFragmentDirections private constructor() {
  data class ActionMainFragmentToSetupToRecoveryYourDataFragment(
    val group: Group
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_MainFragment_to_SetupToRecoveryYourDataFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made on the declared class, not on the instance, so every call takes the
        // same branch. A Kotlin enum lands in the Serializable branch because every enum is
        // Serializable.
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

  data class ActionMainFragmentToLoadingFragment(
    val loadingArg: LoadingArg,
    val group: Group,
    val retryCount: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_MainFragment_to_LoadingFragment

    /**
     * The destination gets this Bundle as its arguments, so the keys "loadingArg", "group" and
     * "retryCount" must match the names it reads.
     */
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
        // retryCount is always written, so the destination sees 0 when the caller left it out; for
        // example, actionMainFragmentToLoadingFragment(arg, group) gives retryCount = 0.
        result.putInt("retryCount", this.retryCount)
        return result
      }
  }

  companion object {
    /**
     * Carries only the action id, so its arguments Bundle is empty.
     */
    fun actionMainFragmentToResetRecoveryCodeIntroFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_MainFragment_to_ResetRecoveryCodeIntroFragment)

    fun actionMainFragmentToSetupToRecoveryYourDataFragment(group: Group): NavDirections =
        ActionMainFragmentToSetupToRecoveryYourDataFragment(group)

    fun actionMainFragmentToLoadingFragment(
      loadingArg: LoadingArg,
      group: Group,
      retryCount: Int = 0
    ): NavDirections = ActionMainFragmentToLoadingFragment(loadingArg, group, retryCount)
  }
}
