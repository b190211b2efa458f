/*
 * Builds the single navigation request from the reset intro screen to the show-recovery-code
 * screen. The companion factory wraps a mode and a group in a NavDirections. Its getArguments
 * writes them into a Bundle under the keys "showRecoveryCodeArg" and "group", which the
 * destination reads back by those names.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ShowRecoveryCodeArg
import java.io.Serializable

public class ResetRecoveryCodeIntroFragmentDirections private constructor() {
  public data class ActionResetRecoveryCodeIntroFragmentToShowRecoveryCodeFragment(
    public val showRecoveryCodeArg: ShowRecoveryCodeArg,
    public val group: Group
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_ResetRecoveryCodeIntroFragment_to_ShowRecoveryCodeFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The put call chosen depends only on the declared class of each argument, so every call
        // takes the same branch. Any enum takes the Serializable branch, and the exception is
        // reached only by a type that is neither Parcelable nor Serializable.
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
        // Once no exception has been thrown, both keys are present in the returned Bundle.
        return result
      }
  }

  public companion object {
    /**
     * Takes no defaults, so callers must supply both the mode and the group.
     */
    public fun actionResetRecoveryCodeIntroFragmentToShowRecoveryCodeFragment(showRecoveryCodeArg:
        ShowRecoveryCodeArg, group: Group): NavDirections =
        ActionResetRecoveryCodeIntroFragmentToShowRecoveryCodeFragment(showRecoveryCodeArg, group)
  }
}
