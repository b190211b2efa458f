/*
 * Holds the arguments for an error destination: a required integer error code and a Group that
 * falls back to Group.NONE. toBundle and toSavedStateHandle write the two values under the keys
 * "errorCode" and "group". fromBundle and fromSavedStateHandle read the same keys back, so the
 * string keys must match on both sides. On read, a missing error code or a null group is rejected,
 * while an absent group becomes Group.NONE.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.samsung.scpm.pdm.e2ee.contract.Group
import java.io.Serializable

data class ErrorFragmentArgs(
    val errorCode: Int,
    val group: Group = Group.NONE,
) : NavArgs {
    /**
     * Parcelable is tested before Serializable, so a Group that implements both is stored as
     * Parcelable. If Group implements neither, no "group" entry is written and fromBundle later
     * yields Group.NONE. For example, ErrorFragmentArgs(5) gives a bundle with errorCode 5 and
     * group Group.NONE.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("errorCode", this.errorCode)
        if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
            result.putParcelable("group", this.group as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
            result.putSerializable("group", this.group as Serializable)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["errorCode"] = this.errorCode
        if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
            result["group"] = this.group as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
            result["group"] = this.group as Serializable
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ErrorFragmentArgs {
            // Set before any read so the bundle can find the app's own classes when it unpacks the
            // stored group.
            bundle.classLoader = ErrorFragmentArgs::class.java.classLoader
            val __errorCode: Int
            if (bundle.containsKey("errorCode")) {
                __errorCode = bundle.getInt("errorCode")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"errorCode\" is missing and does not have an android:defaultValue")
            }
            val __group: Group
            if (bundle.containsKey("group")) {
                if (Parcelable::class.java.isAssignableFrom(Group::class.java) || Serializable::class.java.isAssignableFrom(
                        Group::class.java
                    )
                ) {
                    // A stored value of another type fails this cast, and a stored null is
                    // rejected here instead of silently becoming Group.NONE.
                    __group = bundle.get("group") as Group? ?: throw java.lang.IllegalArgumentException(
                        "Argument \"group\" is marked as non-null but was passed a null value."
                    )
                } else {
                    throw java.lang.UnsupportedOperationException(Group::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Only an absent key takes the default, which matches the constructor's default.
                __group = Group.NONE
            }
            return ErrorFragmentArgs(__errorCode, __group)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ErrorFragmentArgs {
            val __errorCode: Int
            if (savedStateHandle.contains("errorCode")) {
                // The key can exist with a null value, which an Int cannot hold, so that case is
                // rejected separately from a missing key.
                __errorCode = savedStateHandle["errorCode"] ?: throw java.lang.IllegalArgumentException(
                    "Argument \"errorCode\" of type integer does not support null values"
                )
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"errorCode\" is missing and does not have an android:defaultValue")
            }
            val __group: Group
            if (savedStateHandle.contains("group")) {
                if (Parcelable::class.java.isAssignableFrom(Group::class.java) || Serializable::class.java.isAssignableFrom(
                        Group::class.java
                    )
                ) {
                    __group = savedStateHandle["group"] ?: throw java.lang.IllegalArgumentException(
                        "Argument \"group\" is marked as non-null but was passed a null value"
                    )
                } else {
                    throw java.lang.UnsupportedOperationException(Group::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __group = Group.NONE
            }
            return ErrorFragmentArgs(__errorCode, __group)
        }
    }
}
