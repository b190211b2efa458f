/*
 * Carries the two required arguments of the recovery-code screen and converts them to and from a
 * Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write the values under the keys
 * "showRecoveryCodeArg" and "group", and fromBundle and fromSavedStateHandle read those same keys
 * back, so renaming a key on one side means renaming it on the other. For each value, the storage
 * form is chosen at runtime by checking whether its declared class implements Parcelable, and
 * otherwise Serializable. Because those classes are fixed, every call takes the same branch.
 * Reading throws IllegalArgumentException when a key is absent or holds null, because both
 * properties are non-null.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ShowRecoveryCodeArg
import java.io.Serializable

data class ShowRecoveryCodeFragmentArgs(
  val showRecoveryCodeArg: ShowRecoveryCodeArg,
  val group: Group
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a type that implements both is stored as a
    // Parcelable. If it implements neither, the method throws and returns no Bundle.
    if (Parcelable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
      result.putParcelable("showRecoveryCodeArg", this.showRecoveryCodeArg as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
      result.putSerializable("showRecoveryCodeArg", this.showRecoveryCodeArg as Serializable)
    } else {
      throw UnsupportedOperationException(ShowRecoveryCodeArg::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // If the group check throws, the Bundle is discarded even though showRecoveryCodeArg was
    // already written into it.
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

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Follows the same key names and branch order as toBundle, so fromSavedStateHandle can read
    // the values back.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
      result.set("showRecoveryCodeArg", this.showRecoveryCodeArg as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
      result.set("showRecoveryCodeArg", this.showRecoveryCodeArg as Serializable)
    } else {
      throw UnsupportedOperationException(ShowRecoveryCodeArg::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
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
    fun fromBundle(bundle: Bundle): ShowRecoveryCodeFragmentArgs {
      // Pointing the Bundle at this class's loader lets Bundle.get unparcel the app's own
      // Parcelable classes, which a default loader may not find.
      bundle.classLoader = ShowRecoveryCodeFragmentArgs::class.java.classLoader
      // Arguments are read in the order showRecoveryCodeArg then group, so when both are missing
      // or null the error names showRecoveryCodeArg.
      val __showRecoveryCodeArg : ShowRecoveryCodeArg?
      if (bundle.containsKey("showRecoveryCodeArg")) {
        if (Parcelable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java) ||
            Serializable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
          // A cast to the nullable type lets a stored null through to the null check below. A
          // stored value of some other type would throw ClassCastException here.
          __showRecoveryCodeArg = bundle.get("showRecoveryCodeArg") as ShowRecoveryCodeArg?
        } else {
          throw UnsupportedOperationException(ShowRecoveryCodeArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__showRecoveryCodeArg == null) {
          throw IllegalArgumentException("Argument \"showRecoveryCodeArg\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"showRecoveryCodeArg\" is missing and does not have an android:defaultValue")
      }
      val __group : Group?
      if (bundle.containsKey("group")) {
        if (Parcelable::class.java.isAssignableFrom(Group::class.java) ||
            Serializable::class.java.isAssignableFrom(Group::class.java)) {
          __group = bundle.get("group") as Group?
        } else {
          throw UnsupportedOperationException(Group::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__group == null) {
          throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
      }
      // Both locals are smart-cast to non-null here, because every missing or null path above
      // throws.
      return ShowRecoveryCodeFragmentArgs(__showRecoveryCodeArg, __group)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShowRecoveryCodeFragmentArgs {
      // No class loader is set here because the handle holds the objects themselves. The checks
      // and messages otherwise match fromBundle, except that the messages have no trailing period.
      val __showRecoveryCodeArg : ShowRecoveryCodeArg?
      if (savedStateHandle.contains("showRecoveryCodeArg")) {
        if (Parcelable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java) ||
            Serializable::class.java.isAssignableFrom(ShowRecoveryCodeArg::class.java)) {
          __showRecoveryCodeArg = savedStateHandle.get<ShowRecoveryCodeArg?>("showRecoveryCodeArg")
        } else {
          throw UnsupportedOperationException(ShowRecoveryCodeArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__showRecoveryCodeArg == null) {
          throw IllegalArgumentException("Argument \"showRecoveryCodeArg\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"showRecoveryCodeArg\" is missing and does not have an android:defaultValue")
      }
      val __group : Group?
      if (savedStateHandle.contains("group")) {
        if (Parcelable::class.java.isAssignableFrom(Group::class.java) ||
            Serializable::class.java.isAssignableFrom(Group::class.java)) {
          __group = savedStateHandle.get<Group?>("group")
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
      return ShowRecoveryCodeFragmentArgs(__showRecoveryCodeArg, __group)
    }
  }
}
