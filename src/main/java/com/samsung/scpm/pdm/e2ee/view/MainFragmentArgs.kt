/*
 * Holds the single required MainArg navigation argument and moves it into and out of a Bundle or a
 * SavedStateHandle under the key "mainArg". When writing, the storage form depends on MainArg's
 * declared class: Parcelable is tried first, then Serializable, and UnsupportedOperationException
 * is thrown if it is neither. When reading, the key must be present and its value non-null;
 * otherwise IllegalArgumentException is thrown.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import java.io.Serializable

data class MainFragmentArgs(
  val mainArg: MainArg
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The test is on the declared class, not on the runtime instance. If MainArg were both
    // Parcelable and Serializable, the Parcelable branch would win.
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

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(MainArg::class.java)) {
      // Same choice of type as in toBundle, so both forms store the value the same way.
      result.set("mainArg", this.mainArg as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MainArg::class.java)) {
      result.set("mainArg", this.mainArg as Serializable)
    } else {
      throw UnsupportedOperationException(MainArg::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MainFragmentArgs {
      // Set before reading so that unparcelling can load the MainArg class.
      bundle.classLoader = MainFragmentArgs::class.java.classLoader
      val __mainArg : MainArg?
      if (bundle.containsKey("mainArg")) {
        if (Parcelable::class.java.isAssignableFrom(MainArg::class.java) ||
            Serializable::class.java.isAssignableFrom(MainArg::class.java)) {
          // The cast accepts null but throws ClassCastException if the stored object is some other
          // type.
          __mainArg = bundle.get("mainArg") as MainArg?
        } else {
          throw UnsupportedOperationException(MainArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present with a null value is rejected separately from a missing key, with
        // its own message.
        if (__mainArg == null) {
          throw IllegalArgumentException("Argument \"mainArg\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mainArg\" is missing and does not have an android:defaultValue")
      }
      return MainFragmentArgs(__mainArg)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainFragmentArgs {
      val __mainArg : MainArg?
      if (savedStateHandle.contains("mainArg")) {
        if (Parcelable::class.java.isAssignableFrom(MainArg::class.java) ||
            Serializable::class.java.isAssignableFrom(MainArg::class.java)) {
          // Uses the typed get, so a null stored under the key reaches the null check below.
          __mainArg = savedStateHandle.get<MainArg?>("mainArg")
        } else {
          throw UnsupportedOperationException(MainArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__mainArg == null) {
          throw IllegalArgumentException("Argument \"mainArg\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mainArg\" is missing and does not have an android:defaultValue")
      }
      return MainFragmentArgs(__mainArg)
    }
  }
}
