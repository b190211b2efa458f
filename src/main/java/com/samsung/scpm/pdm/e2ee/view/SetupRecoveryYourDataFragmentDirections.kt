/*
 * Describes the single navigation from the recovery-setup screen to the show-recovery-code screen
 * as a NavDirections value. The outer class cannot be instantiated; callers go through the
 * companion factory, which returns the action typed as NavDirections. The action packs two
 * required values into a Bundle under the keys "showRecoveryCodeArg" and "group", choosing
 * Parcelable or Serializable per declared type.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ShowRecoveryCodeArg
import java.io.Serializable

public class SetupRecoveryYourDataFragmentDirections private constructor() {
  public data class ActionSetupRecoveryYourDataFragmentToShowRecoveryCodeFragment(
    public val showRecoveryCodeArg: ShowRecoveryCodeArg,
    public val group: Group,
  ) : NavDirections {
    /**
     * Ties this action to the navigation graph entry; the navigator uses this id to find the
     * destination.
     */
    public override fun getActionId(): Int =
        R.id.action_SetupRecoveryYourDataFragment_to_ShowRecoveryCodeFragment

    /**
     * Silences the cast warning for the branch whose type check cannot pass for the declared
     * argument type.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // showRecoveryCodeArg is written first; if its type fails both checks, the exception is
        // thrown before group is stored.
        if (Parcelable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
          result.putParcelable("showRecoveryCodeArg", this.showRecoveryCodeArg as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
          result.putSerializable("showRecoveryCodeArg", this.showRecoveryCodeArg as Serializable)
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

  public companion object {
    /**
     * Returns the interface type, so callers pass it straight to navigate without naming the data
     * class.
     */
    public fun actionSetupRecoveryYourDataFragmentToShowRecoveryCodeFragment(
      showRecoveryCodeArg: ShowRecoveryCodeArg,
      group: Group,
    ): NavDirections =
        ActionSetupRecoveryYourDataFragmentToShowRecoveryCodeFragment(showRecoveryCodeArg, group)
  }
}
