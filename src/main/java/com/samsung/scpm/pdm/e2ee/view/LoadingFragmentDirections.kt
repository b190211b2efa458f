/*
 * Builds the navigation requests that leave the loading screen for five destinations: error,
 * recovery code confirmation, EV setup, recovery code reset OK and setup-to-recovery. Callers go
 * through the companion factory methods, each of which returns a NavDirections backed by one of
 * the nested data classes. Each data class pairs an action id from ResourceIds with an argument
 * Bundle built on demand in getArguments. Arguments are stored under fixed string keys, and the
 * code checks at runtime which interface each argument's class implements to choose between
 * putParcelable and putSerializable.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.samsung.scpm.pdm.e2ee.ResourceIds
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ConfirmRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.contract.arg.EVSetupArg
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; all access goes through the
 * nested classes and the companion object.
 */
class LoadingFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with equal errorCode and group compare equal and share a
   * hash code.
   */
  data class ActionLoadingFragmentToErrorFragment(
    public val errorCode: Int,
    public val group: Group = Group.NONE
  ) : NavDirections {
    public override fun getActionId(): Int = ResourceIds.id.action_LoadingFragment_to_ErrorFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The key strings double as the argument names, so any code that reads this Bundle must
        // use the same spellings, such as "errorCode" and "group".
        result.putInt("errorCode", this.errorCode)
        // Parcelable is tested before Serializable, so a type implementing both is stored as
        // Parcelable. This class has no else branch, so if Group implements neither interface,
        // only errorCode goes into the Bundle and no exception is thrown.
        if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
          result.putParcelable("group", this.group as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
          result.putSerializable("group", this.group as Serializable)
        }
        return result
      }
  }

  data class ActionLoadingFragmentToConfirmRecoveryCodeFragment(
    public val confirmRecoveryCodeArg: ConfirmRecoveryCodeArg,
    public val group: Group
  ) : NavDirections {
    public override fun getActionId(): Int =
        ResourceIds.id.action_LoadingFragment_to_ConfirmRecoveryCodeFragment

    /**
     * The cast warnings are silenced because each cast runs only after isAssignableFrom has
     * confirmed the class implements the target interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The type check happens on every getArguments call rather than at construction, so an
        // unsupported argument type fails only when the Bundle is requested.
        if (Parcelable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
          result.putParcelable("confirmRecoveryCodeArg",
              this.confirmRecoveryCodeArg as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
          result.putSerializable("confirmRecoveryCodeArg",
              this.confirmRecoveryCodeArg as Serializable)
        } else {
          // The exception leaves no partial Bundle behind for the caller, because result is never
          // returned.
          throw UnsupportedOperationException(ConfirmRecoveryCodeArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Group is handled after confirmRecoveryCodeArg, so if the first check throws, the group
        // check is never reached.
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

  data class ActionLoadingFragmentToEVSetupFragment(
    public val eVSetupArg: EVSetupArg
  ) : NavDirections {
    public override fun getActionId(): Int =
        ResourceIds.id.action_LoadingFragment_to_EVSetupFragment

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The same Parcelable-then-Serializable-then-throw order is used by every argument except
        // the error action's group.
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

  data class ActionLoadingFragmentToRecoveryCodeResetOkFragment(
    public val mainArg: MainArg
  ) : NavDirections {
    public override fun getActionId(): Int =
        ResourceIds.id.action_LoadingFragment_to_RecoveryCodeResetOkFragment

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(MainArg::class.java)) {
          result.putParcelable("mainArg", this.mainArg as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MainArg::class.java)) {
          result.putSerializable("mainArg", this.mainArg as Serializable)
        } else {
          throw UnsupportedOperationException(MainArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  data class ActionLoadingFragmentToSetupToRecoveryYourDataFragment(
    public val group: Group
  ) : NavDirections {
    public override fun getActionId(): Int =
        ResourceIds.id.action_LoadingFragment_to_SetupToRecoveryYourDataFragment

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    public override fun getArguments(): Bundle {
        val result = Bundle()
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

  /**
   * The factory methods declare NavDirections as their return type, which hides the concrete data
   * class from callers.
   */
  public companion object {
    /**
     * The default carries through, so actionLoadingFragmentToErrorFragment(5) yields a Bundle with
     * errorCode 5 and group NONE, provided Group is Parcelable or Serializable.
     */
    public fun actionLoadingFragmentToErrorFragment(errorCode: Int, group: Group = Group.NONE):
        NavDirections = ActionLoadingFragmentToErrorFragment(errorCode, group)

    public fun actionLoadingFragmentToConfirmRecoveryCodeFragment(confirmRecoveryCodeArg:
        ConfirmRecoveryCodeArg, group: Group): NavDirections =
        ActionLoadingFragmentToConfirmRecoveryCodeFragment(confirmRecoveryCodeArg, group)

    public fun actionLoadingFragmentToEVSetupFragment(eVSetupArg: EVSetupArg): NavDirections =
        ActionLoadingFragmentToEVSetupFragment(eVSetupArg)

    public fun actionLoadingFragmentToRecoveryCodeResetOkFragment(mainArg: MainArg):
        NavDirections = ActionLoadingFragmentToRecoveryCodeResetOkFragment(mainArg)

    public fun actionLoadingFragmentToSetupToRecoveryYourDataFragment(group: Group):
        NavDirections = ActionLoadingFragmentToSetupToRecoveryYourDataFragment(group)
  }
}
