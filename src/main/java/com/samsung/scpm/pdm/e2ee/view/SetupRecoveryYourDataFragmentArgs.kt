/*
 * Holds the single required group argument of the setup screen and moves it in and out of a Bundle
 * or a SavedStateHandle under the key "group". Every direction picks the storage form the same
 * way: Parcelable if Group implements it, else Serializable, else UnsupportedOperationException.
 * The readers refuse a missing key or a null value with IllegalArgumentException, so a built
 * instance never holds a null group. An enum Group takes the Serializable branch, since
 * java.lang.Enum implements Serializable.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.samsung.scpm.pdm.e2ee.contract.Group
import java.io.Serializable

data class SetupRecoveryYourDataFragmentArgs(
  val group: Group,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the declared type Group, not the runtime value, so every instance goes down
    // the same branch.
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

  /**
   * Mirrors toBundle with the same key and branch order, so fromSavedStateHandle can read back
   * what this writes.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
      result.set("group", this.group as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
      result.set("group", this.group as Serializable)
    } else {
      throw UnsupportedOperationException(Group::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetupRecoveryYourDataFragmentArgs {
      // Points unmarshalling at this class's loader so a Parcelable group can be rebuilt from the
      // bundle.
      bundle.classLoader = SetupRecoveryYourDataFragmentArgs::class.java.classLoader
      val __group : Group?
      if (bundle.containsKey("group")) {
        if (Parcelable::class.java.isAssignableFrom(Group::class.java) ||
            Serializable::class.java.isAssignableFrom(Group::class.java)) {
          // A value stored under "group" that is not a Group throws ClassCastException here rather
          // than the argument errors below.
          __group = bundle.get("group") as Group?
        } else {
          throw UnsupportedOperationException(Group::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key can be present with a null value, which is rejected separately from a missing
        // key.
        if (__group == null) {
          throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
      }
      return SetupRecoveryYourDataFragmentArgs(__group)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SetupRecoveryYourDataFragmentArgs {
      val __group : Group?
      if (savedStateHandle.contains("group")) {
        if (Parcelable::class.java.isAssignableFrom(Group::class.java) ||
            Serializable::class.java.isAssignableFrom(Group::class.java)) {
          // Same checks as fromBundle, but no class loader is set because the handle holds the
          // objects directly.
          __group = savedStateHandle.get<Group?>("group") as Group?
        } else {
          throw UnsupportedOperationException(Group::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__group == null) {
          throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
      }
      return SetupRecoveryYourDataFragmentArgs(__group)
    }
  }
}
