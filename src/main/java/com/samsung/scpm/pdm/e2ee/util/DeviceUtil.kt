/*
 * Gathers device facts for the app: SIM operator codes, model name, sales code, secure lock state,
 * owner user, tablet flag and a platform version threshold, plus a way to open the system screen
 * that sets a lock. The object holds no state beyond its constants, so each call queries the
 * system again. isVZW builds on getSalesCode, which prefers CoreDeviceUtil's value and falls back
 * to SEPWrapper.
 */
package com.samsung.scpm.pdm.e2ee.util

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.SemSystemProperties
import android.os.UserHandle
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.common.SEPWrapper
import com.samsung.scsp.framework.core.util.DeviceUtil as CoreDeviceUtil

object DeviceUtil {

    private const val PERSIST_OMC_BYOD = "persist.sys.omc_byod"

    private const val VERIZON_PRE_PAID_SALES_CODE = "VPP"
    private const val VERIZON_SALES_CODE = "VZW"

    private const val ONE_UI_7_0_0 = 70000
    /**
     * Returns 0 when the package is not installed, after printing the stack trace.
     */
    fun getAppVersionCode(context: Context, packageName: String): Long {
        return try {
            context.packageManager.getPackageInfo(packageName, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            0
        }
    }

    fun getMCC(context: Context): String {
        val telephonyManager =
            context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val operator = telephonyManager.simOperator
        // An operator string of three characters or fewer gives an empty string; for example,
        // 310260 gives 310 here and 260 from getMNC.
        return if (operator != null && operator.length > 3) {
            operator.substring(0, 3)
        } else {
            ""
        }
    }

    fun getMNC(context: Context): String {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val operator = telephonyManager.simOperator
        return if (operator != null && operator.length > 3) {
            operator.substring(3)
        } else {
            ""
        }
    }

    fun getModelName(): String {
        val prefix = "SAMSUNG-"
        val modelName = Build.MODEL
        val temp = modelName.indexOf(prefix)
        return if (temp >= 0) {
            // Removes the first occurrence of the prefix wherever it sits, so a model of prefix
            // plus ABC1 becomes ABC1.
            modelName.removeRange(temp, temp + prefix.length)
        } else {
            modelName
        }
    }

    fun getSalesCode(): String {
        var salesCode: String? = CoreDeviceUtil.getCsc()
        if (TextUtils.isEmpty(salesCode)) {
            salesCode = SEPWrapper.getSalesCode("WIFI")
        }
        // The !! assertion throws if the fallback also returns null.
        return salesCode!!
    }

    fun hasDeviceSecureLock(): Boolean {
        // A missing keyguard service counts as no secure lock.
        val keyguardManager =
            ContextFactory.getApplicationContext()
                .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        return keyguardManager?.isDeviceSecure ?: false
    }

    fun isByod(): Boolean {
        return SemSystemProperties.getBoolean(PERSIST_OMC_BYOD, false)
    }

    fun isMoreThanOneUI7(): Boolean {
        // The threshold is inclusive: a value equal to ONE_UI_7_0_0 returns true.
        return CoreDeviceUtil.getOneUiVersionValue() >= ONE_UI_7_0_0
    }

    /**
     * Only user id 0 of the calling process counts as the owner; any other user id returns false.
     */
    fun isMumOwner(): Boolean = UserHandle.getUserId(android.os.Process.myUid()) == 0

    fun isTablet(): Boolean = CoreDeviceUtil.isTablet()

    fun isVZW(): Boolean {
        val salesCode = getSalesCode()
        // Exact, case-sensitive match against either of the two sales codes.
        return salesCode == VERIZON_SALES_CODE || salesCode == VERIZON_PRE_PAID_SALES_CODE
    }

    fun setDeviceSecureLock(fragment: Fragment) {
        fragment.startActivity(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD))
    }
}
