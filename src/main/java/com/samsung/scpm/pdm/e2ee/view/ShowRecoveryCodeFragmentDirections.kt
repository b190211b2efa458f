/*
 * Builds the two navigation actions that leave the recovery-code screen, each pairing an action id
 * with its arguments packed into a Bundle. The companion factory methods are the entry points and
 * return the data classes typed as NavDirections. The navigation library then calls getActionId
 * and getArguments on them. The confirm action requires both a ConfirmRecoveryCodeArg and a Group,
 * while the error action takes an Int error code and defaults its group to Group.NONE.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ConfirmRecoveryCodeArg
import java.io.Serializable

/**
 * The private constructor means this class cannot be instantiated from outside; it serves only to
 * hold the nested action types and the factories.
 */
public class ShowRecoveryCodeFragmentDirections private constructor() {
  public data class ActionShowRecoveryCodeFragmentToConfirmRecoveryCodeFragment(
    public val confirmRecoveryCodeArg: ConfirmRecoveryCodeArg,
    public val group: Group
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_ShowRecoveryCodeFragment_to_ConfirmRecoveryCodeFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // An unsupported argument type throws only when getArguments builds the Bundle, not when
        // the action object is created.
        if (Parcelable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
          result.putParcelable("confirmRecoveryCodeArg",
              this.confirmRecoveryCodeArg as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
          result.putSerializable("confirmRecoveryCodeArg",
              this.confirmRecoveryCodeArg as Serializable)
        } else {
          throw UnsupportedOperationException(ConfirmRecoveryCodeArg::class.java.name +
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

  public data class ActionShowRecoveryCodeFragmentToErrorFragment(
    public val errorCode: Int,
    public val group: Group = Group.NONE
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_ShowRecoveryCodeFragment_to_ErrorFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The error code is stored as a plain Int. Unlike the confirm action, the group branch has
        // no throwing else: if Group implemented neither interface, the key would just be left
        // out.
        result.putInt("errorCode", this.errorCode)
        if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
          result.putParcelable("group", this.group as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
          result.putSerializable("group", this.group as Serializable)
        }
        return result
      }
  }

  public companion object {
    public fun actionShowRecoveryCodeFragmentToConfirmRecoveryCodeFragment(
      confirmRecoveryCodeArg: ConfirmRecoveryCodeArg,
      group: Group
    ): NavDirections =
        ActionShowRecoveryCodeFragmentToConfirmRecoveryCodeFragment(confirmRecoveryCodeArg, group)

    /**
     * Leaving out group gives Group.NONE, so calling this with only 5 yields an action equal to
     * one built with 5 and Group.NONE.
     */
    public
        fun actionShowRecoveryCodeFragmentToErrorFragment(errorCode: Int,
        group: Group = Group.NONE): NavDirections = ActionShowRecoveryCodeFragmentToErrorFragment(errorCode,
        group)
  }
}
