/*
 * Holds the two required navigation arguments of a recovery-code confirmation screen and converts
 * them to and from a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write the
 * values, and the companion's fromBundle and fromSavedStateHandle read them back. Both sides use
 * the same string keys, "confirmRecoveryCodeArg" and "group", so renaming a key on one side breaks
 * the other. Each value is stored as Parcelable when its class implements Parcelable, otherwise as
 * Serializable, and any other class raises UnsupportedOperationException. Reading rejects a
 * missing key or a null value with IllegalArgumentException, because neither argument has a
 * default.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ConfirmRecoveryCodeArg
import java.io.Serializable

/**
 * Both properties are non-null, and as a data class its equals, hashCode and copy cover exactly
 * these two values.
 */
public data class ConfirmRecoveryCodeFragmentArgs(
  public val confirmRecoveryCodeArg: ConfirmRecoveryCodeArg,
  public val group: Group,
) : NavArgs {
  public fun toBundle(): Bundle {
    val bundle = Bundle()
    // Parcelable is tested before Serializable, so a class implementing both is written with
    // putParcelable. The test looks at the declared class, not at the runtime object.
    if (Parcelable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
      bundle.putParcelable("confirmRecoveryCodeArg", this.confirmRecoveryCodeArg as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
      bundle.putSerializable("confirmRecoveryCodeArg",
          this.confirmRecoveryCodeArg as Serializable)
    } else {
      throw UnsupportedOperationException(ConfirmRecoveryCodeArg::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // group gets the same Parcelable-then-Serializable choice under its own key. A failure here
    // happens after confirmRecoveryCodeArg has already been put into the discarded bundle.
    if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
      bundle.putParcelable("group", this.group as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
      bundle.putSerializable("group", this.group as Serializable)
    } else {
      throw UnsupportedOperationException(Group::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return bundle
  }

  /**
   * Fills a new handle with the same keys and type choices as toBundle, so fromSavedStateHandle
   * can read it back.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val savedStateHandle = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
      savedStateHandle.set("confirmRecoveryCodeArg", this.confirmRecoveryCodeArg as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
      savedStateHandle.set("confirmRecoveryCodeArg", this.confirmRecoveryCodeArg as Serializable)
    } else {
      throw UnsupportedOperationException(ConfirmRecoveryCodeArg::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
      savedStateHandle.set("group", this.group as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
      savedStateHandle.set("group", this.group as Serializable)
    } else {
      throw UnsupportedOperationException(Group::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return savedStateHandle
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConfirmRecoveryCodeFragmentArgs {
      // The class loader is set before any get call so that custom Parcelable or Serializable
      // values stored in the bundle can be resolved to their classes.
      bundle.setClassLoader(ConfirmRecoveryCodeFragmentArgs::class.java.classLoader)
      // This is declared nullable because the read may yield null. After the null check below,
      // Kotlin smart-casts it to non-null for the constructor call.
      val __confirmRecoveryCodeArg : ConfirmRecoveryCodeArg?
      if (bundle.containsKey("confirmRecoveryCodeArg")) {
        if (Parcelable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java) ||
            Serializable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
          // bundle.get returns the stored object untyped, and the cast assumes the key holds a
          // ConfirmRecoveryCodeArg or null.
          __confirmRecoveryCodeArg = bundle.get("confirmRecoveryCodeArg") as ConfirmRecoveryCodeArg?
          if (__confirmRecoveryCodeArg == null) {
            throw IllegalArgumentException("Argument \"confirmRecoveryCodeArg\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(ConfirmRecoveryCodeArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // An absent key and a key mapped to null are reported separately. containsKey catches the
        // first case and the null check above catches the second, each with its own message.
        throw IllegalArgumentException("Required argument \"confirmRecoveryCodeArg\" is missing and does not have an android:defaultValue")
      }
      val __group : Group?
      if (bundle.containsKey("group")) {
        if (Parcelable::class.java.isAssignableFrom(Group::class.java) ||
            Serializable::class.java.isAssignableFrom(Group::class.java)) {
          // group is read only after confirmRecoveryCodeArg has passed. When both are missing, the
          // error therefore names confirmRecoveryCodeArg.
          __group = bundle.get("group") as Group?
          if (__group == null) {
            throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(Group::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
      }
      return ConfirmRecoveryCodeFragmentArgs(__confirmRecoveryCodeArg, __group)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ConfirmRecoveryCodeFragmentArgs {
      // This mirrors fromBundle key for key, but it reads through the handle's generic get
      // operator with no class loader step.
      val __confirmRecoveryCodeArg : ConfirmRecoveryCodeArg?
      if (savedStateHandle.contains("confirmRecoveryCodeArg")) {
        if (Parcelable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java) ||
            Serializable::class.java.isAssignableFrom(ConfirmRecoveryCodeArg::class.java)) {
          // The type parameter of the get operator is inferred from the declared type of the
          // variable being assigned.
          __confirmRecoveryCodeArg = savedStateHandle["confirmRecoveryCodeArg"]
          if (__confirmRecoveryCodeArg == null) {
            throw IllegalArgumentException("Argument \"confirmRecoveryCodeArg\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(ConfirmRecoveryCodeArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"confirmRecoveryCodeArg\" is missing and does not have an android:defaultValue")
      }
      val __group : Group?
      if (savedStateHandle.contains("group")) {
        if (Parcelable::class.java.isAssignableFrom(Group::class.java) ||
            Serializable::class.java.isAssignableFrom(Group::class.java)) {
          // group follows the same inferred-type read and null rejection as confirmRecoveryCodeArg
          // above.
          __group = savedStateHandle["group"]
          if (__group == null) {
            throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(Group::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
      }
      // This line is reached only when both values passed their key and null checks, so the
      // constructor always receives non-null arguments.
      return ConfirmRecoveryCodeFragmentArgs(__confirmRecoveryCodeArg, __group)
    }
  }
}
