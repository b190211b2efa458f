/*
 * Converts the single required EVSetupArg navigation argument between this data class and either a
 * Bundle or a SavedStateHandle, always under the key "eVSetupArg". The to-methods write that key
 * and the from-methods read it back, so the key string must stay identical in all four methods.
 * Each method checks at run time whether EVSetupArg implements Parcelable or Serializable and
 * throws UnsupportedOperationException if it implements neither.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.samsung.scpm.pdm.e2ee.contract.arg.EVSetupArg
import java.io.Serializable

data class EVSetupFragmentArgs(
    val eVSetupArg: EVSetupArg
) : NavArgs {
    /**
     * Builds a fresh Bundle holding only this argument, in the form fromBundle reads back.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(EVSetupArg::class.java)) {
            result.putParcelable("eVSetupArg", this.eVSetupArg as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EVSetupArg::class.java)) {
            result.putSerializable("eVSetupArg", this.eVSetupArg as Serializable)
        } else {
            // Reached only if EVSetupArg implements neither interface; this is caught at run time,
            // not at compile time.
            throw UnsupportedOperationException(EVSetupArg::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Same branching as toBundle, but stores the argument into a new SavedStateHandle for
     * fromSavedStateHandle to read.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(EVSetupArg::class.java)) {
            result.set("eVSetupArg", this.eVSetupArg as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EVSetupArg::class.java)) {
            result.set("eVSetupArg", this.eVSetupArg as Serializable)
        } else {
            throw UnsupportedOperationException(EVSetupArg::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EVSetupFragmentArgs {
            // The Bundle's class loader is set before reading so that a parcelled EVSetupArg is
            // rebuilt with the loader that holds its class.
            bundle.classLoader = EVSetupFragmentArgs::class.java.classLoader
            val __eVSetupArg : EVSetupArg?
            if (bundle.containsKey("eVSetupArg")) {
                if (Parcelable::class.java.isAssignableFrom(EVSetupArg::class.java) ||
                        Serializable::class.java.isAssignableFrom(EVSetupArg::class.java)) {
                    // The stored value is cast back to EVSetupArg however it was written, so any
                    // other type under this key would fail the cast.
                    __eVSetupArg = bundle.get("eVSetupArg") as EVSetupArg?
                } else {
                    throw UnsupportedOperationException(EVSetupArg::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected because the property is
                // non-null, and an absent key is rejected below, so any successful call returns a
                // non-null argument.
                if (__eVSetupArg == null) {
                    throw IllegalArgumentException("""Argument "eVSetupArg" is marked as non-null but was passed a null value.""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"eVSetupArg\" is missing and does not have an android:defaultValue")
            }
            return EVSetupFragmentArgs(__eVSetupArg)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EVSetupFragmentArgs {
            // Unlike fromBundle, no class loader is set; the value is read straight from the
            // handle with the same missing and null checks.
            val __eVSetupArg : EVSetupArg?
            if (savedStateHandle.contains("eVSetupArg")) {
                if (Parcelable::class.java.isAssignableFrom(EVSetupArg::class.java) ||
                        Serializable::class.java.isAssignableFrom(EVSetupArg::class.java)) {
                    __eVSetupArg = savedStateHandle.get<EVSetupArg?>("eVSetupArg")
                } else {
                    throw UnsupportedOperationException(EVSetupArg::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__eVSetupArg == null) {
                    throw IllegalArgumentException("""Argument "eVSetupArg" is marked as non-null but was passed a null value""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"eVSetupArg\" is missing and does not have an android:defaultValue")
            }
            return EVSetupFragmentArgs(__eVSetupArg)
        }
    }
}
