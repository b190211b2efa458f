/*
 * Adds one integer argument to an intent the caller supplies for a group, then launches that
 * intent through the given launcher. The extra's name is taken from the intent's own REQUIRED_KEY
 * string list: the method keeps the entry equal to the group's key in Contract.SCloud.map. The two
 * methods follow the same steps and differ only in the key they match, argumentExtraKey or
 * statusExtraKey.
 */
package com.samsung.scpm.pdm.e2ee.view.helper

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.samsung.scpm.pdm.e2ee.contract.Contract
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scsp.error.Logger

object SCloudHelper {
    private val logger = Logger.get("SCloudHelper")

    fun launchSCloudActivity(
        group: Group,
        intent: Intent,
        activityResultLauncher: ActivityResultLauncher<Intent>,
        sCloudActivityArg: Int
    ) {
        val requiredKeys = intent.getStringArrayListExtra("REQUIRED_KEY")
        logger.i("launchSCloudActivity: $group, arg: $sCloudActivityArg")
        // If REQUIRED_KEY is absent, key is null. If the list has no matching entry, get(0) throws
        // IndexOutOfBoundsException.
        val key = requiredKeys?.filter {
            it == Contract.SCloud.map[group]?.argumentExtraKey
        }?.get(0)
        logger.d {
            "launchSCloudActivity: $key"
        }
        intent.putExtra(key, sCloudActivityArg)
        activityResultLauncher.launch(intent)
    }

    fun launchSCloudEncryptActivity(
        group: Group,
        intent: Intent,
        activityResultLauncher: ActivityResultLauncher<Intent>,
        sCloudActivityArg: Int
    ) {
        val requiredKeys = intent.getStringArrayListExtra("REQUIRED_KEY")
        logger.i("launchSCloudEncryptActivity: $group, arg: $sCloudActivityArg")
        // Same selection as above, but matched against statusExtraKey.
        val key = requiredKeys?.filter {
            it == Contract.SCloud.map[group]?.statusExtraKey
        }?.get(0)
        logger.d {
            "launchSCloudEncryptActivity: $key"
        }
        intent.putExtra(key, sCloudActivityArg)
        activityResultLauncher.launch(intent)
    }
}
