/*
 * Holds the arguments for a loading destination: a LoadingArg, a Group and a retry count that
 * defaults to 0. The write methods store these under "loadingArg", "group" and "retryCount", and
 * the read methods take them back from a Bundle or a SavedStateHandle under the same keys. Unlike
 * the error arguments, both object fields are required. Writing throws if either type is neither
 * Parcelable nor Serializable, and reading throws when either key is missing or holds null. Only
 * the retry count is optional on read.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import java.io.Serializable

data class LoadingFragmentArgs(
    val loadingArg: LoadingArg,
    val group: Group,
    val retryCount: Int = 0,
) : NavArgs {
    /**
     * Checks run in field order, so an unsupported LoadingArg type throws before group is looked
     * at. Parcelable wins over Serializable when a type implements both.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(LoadingArg::class.java)) {
            result.putParcelable("loadingArg", this.loadingArg as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LoadingArg::class.java)) {
            result.putSerializable("loadingArg", this.loadingArg as Serializable)
        } else {
            // Reached only when LoadingArg implements neither interface. The message mentions
            // Enum, but enums are Serializable, so an enum takes the Serializable branch.
            throw UnsupportedOperationException(LoadingArg::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
            result.putParcelable("group", this.group as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
            result.putSerializable("group", this.group as Serializable)
        } else {
            throw UnsupportedOperationException(Group::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Stored every time, so a bundle from this method always round-trips the count; for
        // LoadingFragmentArgs(arg, group) it holds 0.
        result.putInt("retryCount", this.retryCount)
        return result
    }

    /**
     * Mirrors toBundle key for key, with the same type checks, for callers that pass arguments
     * through a SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(LoadingArg::class.java)) {
            result["loadingArg"] = this.loadingArg as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(LoadingArg::class.java)) {
            result["loadingArg"] = this.loadingArg as Serializable
        } else {
            throw UnsupportedOperationException(LoadingArg::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
            result["group"] = this.group as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
            result["group"] = this.group as Serializable
        } else {
            throw UnsupportedOperationException(Group::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result["retryCount"] = this.retryCount
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoadingFragmentArgs {
            // Needed before get so the bundle can load the app's classes when it unpacks
            // loadingArg and group.
            bundle.classLoader = LoadingFragmentArgs::class.java.classLoader
            // Declared nullable so the cast result can be checked. After the throw below, Kotlin
            // smart-casts it to non-null for the constructor call.
            val __loadingArg: LoadingArg?
            if (bundle.containsKey("loadingArg")) {
                if (Parcelable::class.java.isAssignableFrom(LoadingArg::class.java) || Serializable::class.java.isAssignableFrom(
                        LoadingArg::class.java
                    )
                ) {
                    // A stored value of a different type fails this cast with ClassCastException
                    // rather than reaching the argument errors below.
                    __loadingArg = bundle.get("loadingArg") as LoadingArg?
                    if (__loadingArg == null) {
                        throw IllegalArgumentException("Argument \"loadingArg\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(LoadingArg::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // loadingArg has no default, so an absent key is an error rather than a fallback.
                throw IllegalArgumentException("Required argument \"loadingArg\" is missing and does not have an android:defaultValue")
            }
            val __group: Group?
            if (bundle.containsKey("group")) {
                if (Parcelable::class.java.isAssignableFrom(Group::class.java) || Serializable::class.java.isAssignableFrom(
                        Group::class.java
                    )
                ) {
                    __group = bundle.get("group") as Group?
                    if (__group == null) {
                        throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(Group::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Group is required here too, unlike ErrorFragmentArgs, where an absent group
                // becomes Group.NONE.
                throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
            }
            // An absent retryCount reads as 0. For example, a bundle holding only loadingArg and
            // group yields retryCount 0, while one with retryCount 2 yields 2.
            return LoadingFragmentArgs(
                __loadingArg,
                __group,
                if (bundle.containsKey("retryCount")) {
                    bundle.getInt("retryCount")
                } else {
                    0
                },
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoadingFragmentArgs {
            // Follows the same required-key and null rules as fromBundle, keyed by the same names.
            val __loadingArg: LoadingArg?
            if (savedStateHandle.contains("loadingArg")) {
                if (Parcelable::class.java.isAssignableFrom(LoadingArg::class.java) || Serializable::class.java.isAssignableFrom(
                        LoadingArg::class.java
                    )
                ) {
                    __loadingArg = savedStateHandle["loadingArg"]
                    if (__loadingArg == null) {
                        throw IllegalArgumentException("Argument \"loadingArg\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(LoadingArg::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"loadingArg\" is missing and does not have an android:defaultValue")
            }
            val __group: Group?
            if (savedStateHandle.contains("group")) {
                if (Parcelable::class.java.isAssignableFrom(Group::class.java) || Serializable::class.java.isAssignableFrom(
                        Group::class.java
                    )
                ) {
                    __group = savedStateHandle["group"]
                    if (__group == null) {
                        throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(Group::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
            }
            return LoadingFragmentArgs(
                __loadingArg,
                __group,
                if (savedStateHandle.contains("retryCount")) {
                    // The key may exist with a null value, which the Int field cannot take, so
                    // that case throws rather than defaulting to 0.
                    savedStateHandle["retryCount"] ?: throw IllegalArgumentException(
                        "Argument \"retryCount\" of type integer does not support null values"
                    )
                } else {
                    0
                },
            )
        }
    }
}
