/*
 * Finds which packages from a fixed set are installed but older than the minimum in the downloaded
 * working policies, and opens the Galaxy Store at them. getUpdatablePackage filters the candidates
 * and hands each outdated one to fromStub. fromStub either calls the stub service again, when the
 * cached answer is missing or older than 24 hours, or compares the cached server version with the
 * installed one. Stub answers are cached as JSON in LivePref under "<appId>_latestStubResponse".
 * openGalaxyStoreDeepLink later reads that cache to build the multi-app extra, so only packages
 * checked earlier appear in it.
 */
package com.samsung.scpm.pdm.e2ee.checker

import scpm.core.ScaWorkingPoliciesDownloader
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.WorkerThread
import com.samsung.scpm.pdm.e2ee.update.StubApi
import com.samsung.scpm.pdm.e2ee.update.StubResponseVo
import com.samsung.scpm.pdm.e2ee.util.DeviceUtil
import com.samsung.scpm.pdm.e2ee.util.JsonSerializer
import com.samsung.scpm.pdm.e2ee.util.LivePref
import com.samsung.scsp.error.Logger
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class UpdateChecker {
    private val logger = Logger.get("UpdateChecker")

    /**
     * Candidate packages in check order; the property is public and mutable, so callers can
     * replace the set that getUpdatablePackage scans.
     */
    var packages: List<String> = listOf(KMX_SERVICE_PACKAGE, SCA_PACKAGE)

    // move the SCA package to the end of the list
    private fun checkSelfUpdate(packageList: ArrayList<String>) {
        // remove drops the first occurrence and add appends it, so [scpm, kmxservice] becomes
        // [kmxservice, scpm]; the caller's list is changed in place.
        if (packageList.contains(SCA_PACKAGE)) {
            packageList.remove(SCA_PACKAGE)
            packageList.add(SCA_PACKAGE)
        }
    }

    // return pack list to update after using StubCheckFlow
    private fun fromStub(
        context: Context,
        pack: String,
        pkgList: ArrayList<String>
    ): ArrayList<String> {
        val pkgData = getStubResponseData(pack) // default data or saved data from stub
        // A package never checked (lastCheckTime 0) or a cache older than 24 hours triggers a
        // fresh stub call; otherwise the cached answer is reused with no network request.
        if (isOverCheckTime(pkgData)) {
            val newPkgData = StubApi.startStubUpdateCheck(context, pack) // start stub flow
            saveResult(newPkgData)
            // Only result code "2" counts as an update, and the server's appId is added rather
            // than pack.
            if (newPkgData.serverData.resultCode == UPDATE_AVAILABLE) {
                pkgList.add(newPkgData.serverData.appId)
            }
        } else {
            // On the cached path the decision comes from the stored server version code, not from
            // the stored result code.
            if (isExistUpdateVersion(context, pkgData.serverData)) {
                pkgList.add(pack)
            }
        }
        return pkgList
    }

    // get deep-link intent for update
    private fun getDeepLinkIntent(packageList: ArrayList<String>): Intent {
        val intent = Intent()
        // One package opens its product page directly; zero or several packages use the
        // multi-product page, whose appList may then be empty.
        if (packageList.size == 1) {
            val packageName = packageList[0]
            intent.data = Uri.parse("$STUB_DETAIL_MAIN$packageName${getDeeplinkQueryParam()}")
        } else {
            intent.data = Uri.parse("$STUB_DETAIL_MAIN_MULTI$SC_PACKAGE")
            // Reordering happens before the cached data is gathered, so the SCA entry comes last
            // in appList.
            checkSelfUpdate(packageList)
            val appIdList = getPackageVoList(packageList)
            intent.putStringArrayListExtra("appList", getMultiAppList(appIdList))
        }
        intent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        )
        return intent
    }


    private fun getDeeplinkQueryParam(): String {
        val pd = StubApi.getPd()
        // The pd value from StubApi is inserted inside braces after pd= in a fixed query string.
        return "/?source=SamsungCloudAssistant&fsOrigin=stubUpdateCheck&fsUpdateType=ond&pd={$pd}"

    }

    // entries are "productName;appId;productId;versionCode;versionName;contentSize"
    private fun getMultiAppList(packageVoList: ArrayList<StubResponseVo>): ArrayList<String> {
        val appIdList = ArrayList<String>()
        for (vo in packageVoList) {
            val appData = vo.serverData
            val appInfo =
                appData.productName + ";" + appData.appId + ";" + appData.productId + ";" + appData.versionCode + ";" + appData.versionName + ";" + appData.contentSize
            appIdList.add(appInfo)
        }
        return appIdList
    }

    // get the saved data of each package that has been checked
    private fun getPackageVoList(packageList: ArrayList<String>): ArrayList<StubResponseVo> {
        val packageVoList = ArrayList<StubResponseVo>()
        for (pkg in packageList) {
            val stubInfo = getStubResponseData(pkg)
            // Entries with lastCheckTime 0, which isOverCheckTime treats as never checked, are
            // left out of the multi-app list.
            if (stubInfo.lastCheckTime != 0L) {
                packageVoList.add(stubInfo)
            }
        }
        return packageVoList
    }

    /**
     * Return the saved StubResponseVo of the package,
     * or default data if nothing is saved.
     */
    private fun getStubResponseData(pack: String): StubResponseVo {
        val savedData = LivePref.getString("${pack}_latestStubResponse")
        logger.i("getStubResponseData. savedData = $savedData")
        // An empty stored string means nothing was saved, so a new default StubResponseVo is
        // returned instead of decoding.
        if (savedData.isNotEmpty()) {
            return JsonSerializer.getJson().decodeFromString<StubResponseVo>(savedData)
        }
        return StubResponseVo()
    }

    /**
     * Compare installed app version and server data version.
     * @return true - server data version is newer than installed app version.
     */
    private fun isExistUpdateVersion(
        context: Context,
        data: StubResponseVo.ServerResponseVo
    ): Boolean {
        val savedPackageVersionCode: Long =
            DeviceUtil.getAppVersionCode(context, data.appId)
        // An empty server version counts as 0, and non-numeric text makes toLong throw
        // NumberFormatException; for example, installed 100 and server "105" give true.
        val responseVersionCode = if (data.versionCode.isEmpty()) {
            0L
        } else {
            data.versionCode.toLong()
        }
        return responseVersionCode > savedPackageVersionCode
    }


    /**
     * Check expiration to proceed over 24hours from last check time.
     * @return true - the time has exceeded and needs to be checked again.
     */
    private fun isOverCheckTime(data: StubResponseVo): Boolean {
        if (data.lastCheckTime == 0L) {
            return true
        }
        val diff = System.currentTimeMillis() - data.lastCheckTime

        // The comparison is strictly greater than 86,400,000 ms, so exactly 24 hours after the
        // last check the cache still counts as fresh.
        return diff > 1000 * 60 * 60 * 24
    }

    private fun saveResult(data: StubResponseVo) {
        // The timestamp is set on the object before encoding so the cache records when this check
        // ran; the key uses the server's appId.
        data.lastCheckTime = System.currentTimeMillis()
        LivePref.putString(
            "${data.serverData.appId}_latestStubResponse",
            JsonSerializer.getJson().encodeToString(data)
        )
    }


    @WorkerThread()
    fun getUpdatablePackage(context: Context): ArrayList<String> {
        // installedPkg contains only valid installed apps to further check their version
        val installedPkg = ArrayList<String>()
        // after running through the app update check flows
        // packages which require explicit update will be stored in packageList
        val packageList = ArrayList<String>()
        for (pack in packages) {
            // A version code of 0 is taken to mean the package is not installed.
            if (DeviceUtil.getAppVersionCode(context, pack) != 0L) {
                installedPkg.add(pack)
            }
        }
        var requiredMinVer = 0L
        val update = ScaWorkingPoliciesDownloader.getWorkingPolicies().update
        for (pack in installedPkg) {
            // Packages the policy does not list, or lists with minVersionCode 0, are skipped.
            val requiredPackage = update.requiredPackages.find { it.name == pack }
                ?: continue
            requiredMinVer = requiredPackage.minVersionCode

            if (requiredMinVer == 0L) {
                continue
            }
            val currentVersion = DeviceUtil.getAppVersionCode(context, pack)
            logger.i(
                "getUpdatablePackage. $pack. requiredMinVer($requiredMinVer), currentVer($currentVersion)"
            )

            // For example, a policy minimum of 500 with 480 installed leads to the stub check,
            // while 500 installed does not; fromStub appends to packageList in place.
            if (requiredMinVer > currentVersion) {

                // return pack list to update after using StubCheckFlow
                fromStub(context, pack, packageList)
            }
        }
        return packageList
    }

    fun openGalaxyStoreDeepLink(context: Context, packageList: ArrayList<String>) {
        val intent = getDeepLinkIntent(packageList)
        context.startActivity(intent)
    }

    companion object {
        private const val KMX_SERVICE_PACKAGE = "com.samsung.android.kmxservice"
        private const val SCA_PACKAGE = "com.samsung.android.scpm"
        private const val SC_PACKAGE = "com.samsung.android.scloud"
        private const val SCA_APP_NAME = "SamsungCloudAssistant"
        private const val UPDATE_AVAILABLE = "2"
        private const val STUB_DETAIL_MAIN = "samsungapps://ProductDetail/"
        private const val STUB_DETAIL_MAIN_MULTI = "samsungapps://MultiProductDetail/"

        /**
         * A shared instance created when the companion is initialized; the constructor stays
         * public.
         */
        val instance: UpdateChecker = UpdateChecker()
    }
}
