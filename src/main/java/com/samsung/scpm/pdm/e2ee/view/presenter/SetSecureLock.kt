/*
 * Activity-result contract that opens the system screen for setting a new device lock. It reports
 * success by checking the device afterward instead of using the returned result code.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.samsung.scpm.pdm.e2ee.util.DeviceUtil
import com.samsung.scsp.error.Logger

class SetSecureLock : ActivityResultContract<Unit?, Int>() {
    private val logger = Logger.get("SetSecureLock")

    override fun createIntent(context: Context, notUsed: Unit?): Intent {
        logger.i("createIntent")
        return Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
    }

    override fun parseResult(resultCode: Int, result: Intent?): Int {
        logger.e("parseResult. resultCode: $resultCode, result: $result")
        // The answer is RESULT_OK whenever a secure lock exists, so backing out with a lock
        // already set still counts as OK.
        return if (DeviceUtil.hasDeviceSecureLock()) Activity.RESULT_OK else Activity.RESULT_CANCELED
    }

}
