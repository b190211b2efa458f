/*
 * Carries a backup state and a sync state as a Parcelable by writing each enum's name as a string.
 */
package com.samsung.scpm.pdm.e2ee.contract.arg

import android.os.Parcel
import android.os.Parcelable

import com.samsung.scpm.pdm.e2ee.contract.State

data class MainArg(val backupState: State, val syncState: State): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Order matters: createFromParcel reads the backup name first, then the sync name.
        dest.writeString(backupState.name)
        dest.writeString(syncState.name)
    }

    companion object CREATOR: Parcelable.Creator<MainArg> {
        override fun createFromParcel(parcel: Parcel): MainArg {
            // Throws if a read string is null or is not the name of a State constant.
            return MainArg(
                backupState = State.valueOf(parcel.readString()!!),
                syncState = State.valueOf(parcel.readString()!!)
            )
        }
        override fun newArray(size: Int): Array<MainArg?> {
            return Array(size) { null }
        }
    }
}
