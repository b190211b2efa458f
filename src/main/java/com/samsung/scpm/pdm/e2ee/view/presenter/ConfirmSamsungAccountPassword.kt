/*
 * An activity result contract that sends the CONFIRM_PASSWORD_POPUP action, with client_id and
 * theme extras, to the package com.osp.app.signin, and returns its raw result code. It does not
 * translate the code, so callers must tell success, cancellation and failure code 1 apart
 * themselves.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.samsung.scsp.error.Logger

class ConfirmSamsungAccountPassword : ActivityResultContract<Unit?, Int>() {

    private val logger = Logger.get("ConfirmSamsungAccountPassword")

    override fun createIntent(context: Context, input: Unit?): Intent {
        return Intent("com.msc.action.samsungaccount.CONFIRM_PASSWORD_POPUP").apply {
            putExtra("client_id", "YOUR_CLIENT_ID")
            putExtra("theme", "light")
            setPackage("com.osp.app.signin")
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Int {
        // 1: RESULT_FAILED
        if (resultCode == 1) {
            // On failure, the details arrive as the string extras error_code and error_message,
            // and they are only logged.
            val errorCode = intent?.getStringExtra("error_code")
            val errorMessage = intent?.getStringExtra("error_message")

            logger.e("parseResult. RESULT_FAILED. errorCode: $errorCode, errorMessage: $errorMessage")
        }

        return resultCode
    }
}
