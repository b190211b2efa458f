/*
 * Describes the single navigation action from this confirmation screen to the main fragment. It
 * pairs the action's resource id with a Bundle that carries MainArg under "mainArg", the same key
 * that ResetRecoveryCodeOkFragmentArgs reads. Instances are built only through the companion
 * factory, because the outer class's constructor is private.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import java.io.Serializable

class ResetRecoveryCodeOkFragmentDirections private constructor() {
    data class ActionResetRecoveryCodeOkFragmentToMainFragment(
        val mainArg: MainArg
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_ResetRecoveryCodeOkFragment_to_MainFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // Applies the same Parcelable-before-Serializable order as the Args class, so
                // writer and reader agree on the stored form.
                if (Parcelable::class.java.isAssignableFrom(MainArg::class.java)) {
                    result.putParcelable("mainArg", this.mainArg as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MainArg::class.java)) {
                    result.putSerializable("mainArg", this.mainArg as Serializable)
                } else {
                    throw UnsupportedOperationException(MainArg::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionResetRecoveryCodeOkFragmentToMainFragment(mainArg: MainArg): NavDirections =
                ActionResetRecoveryCodeOkFragmentToMainFragment(mainArg)
    }
}
