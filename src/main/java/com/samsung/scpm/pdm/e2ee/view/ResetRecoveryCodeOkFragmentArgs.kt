/*
 * Wraps the single required MainArg navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "mainArg". Every conversion checks the type at runtime.
 * Parcelable is tried first, then Serializable, and anything else throws
 * UnsupportedOperationException. The two readers also throw IllegalArgumentException when the key
 * is absent or its value is null, so a returned instance always holds a non-null MainArg.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import java.io.Serializable

data class ResetRecoveryCodeOkFragmentArgs(
    val mainArg: MainArg
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a MainArg implementing both interfaces is always written
        // as a Parcelable.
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

    /**
     * Stores the same value and key as toBundle, but in a SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(MainArg::class.java)) {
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
        fun fromBundle(bundle: Bundle): ResetRecoveryCodeOkFragmentArgs {
            // Sets the bundle's class loader to this class's loader so that MainArg can be
            // resolved when the stored value is unparceled or deserialized.
            bundle.classLoader = ResetRecoveryCodeOkFragmentArgs::class.java.classLoader
            val __mainArg : MainArg?
            if (bundle.containsKey("mainArg")) {
                if (Parcelable::class.java.isAssignableFrom(MainArg::class.java) ||
                    Serializable::class.java.isAssignableFrom(MainArg::class.java)) {
                    // The cast is to the nullable type, so a stored null gets past the cast and
                    // reaches the explicit null check below.
                    __mainArg = bundle.get("mainArg") as MainArg?
                    if (__mainArg == null) {
                        throw IllegalArgumentException("Argument \"mainArg\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(MainArg::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mainArg\" is missing and does not have an android:defaultValue")
            }
            // Reaching this line means __mainArg was assigned and passed the null check, so it is
            // smart-cast to the non-null MainArg the constructor needs.
            return ResetRecoveryCodeOkFragmentArgs(__mainArg)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ResetRecoveryCodeOkFragmentArgs {
            val __mainArg : MainArg?
            if (savedStateHandle.contains("mainArg")) {
                if (Parcelable::class.java.isAssignableFrom(MainArg::class.java) ||
                    Serializable::class.java.isAssignableFrom(MainArg::class.java)) {
                    // The nullable type of __mainArg fixes the type argument of this generic get,
                    // so no explicit cast is written.
                    __mainArg = savedStateHandle["mainArg"]
                    if (__mainArg == null) {
                        throw IllegalArgumentException("Argument \"mainArg\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(MainArg::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mainArg\" is missing and does not have an android:defaultValue")
            }
            return ResetRecoveryCodeOkFragmentArgs(__mainArg)
        }
    }
}
