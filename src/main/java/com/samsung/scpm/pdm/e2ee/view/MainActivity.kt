/*
 * Hosts the navigation graph for the end-to-end encryption screens and routes each incoming deep
 * link to a start screen. onCreate binds the layout, themes the toolbar, takes the NavController,
 * observes the view model, fills a static path-to-launcher map and then dispatches the launch
 * intent; onNewIntent dispatches later intents the same way. Each launcher inflates the graph anew
 * and sets it with Serializable arguments built from fixed values or from the intent's query
 * parameters. View model live data drives an update dialog and an access-denied dialog, and
 * closing either one through its cancel or exit button ends the whole task.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment

import com.samsung.scpm.pdm.e2ee.R
import com.samsung.scpm.pdm.e2ee.ResourceIds
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger
import com.samsung.scpm.pdm.e2ee.checker.AccessAllowChecker
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.ConfirmRecoveryCodeArg
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import com.samsung.scpm.pdm.e2ee.databinding.ActivityMainBinding
import com.samsung.scpm.pdm.e2ee.view.theme.ThemeApplier
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.error.Logger
import com.samsung.scsp.framework.core.util.DeviceUtil

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    private lateinit var viewModel: MainActivityViewModel
    private val logger = Logger.get("MainActivity")
    /**
     * Kept so a new update dialog can dismiss an earlier one that is still showing, and so
     * onDestroy can close it.
     */
    private var updateDialog: Dialog? = null
    /**
     * Kept only so a second access-denied dialog can replace the first one.
     */
    private var accessDeniedDialog: Dialog? = null

    /**
     * Sent with the UP analytics event when the home button is pressed; a null value is passed
     * through as is.
     */
    var screenId: AnalyticsConstants.Screen? = null

    /**
     * Unlike the other launchers, this one keeps the graph's own start destination, passes no
     * arguments and skips the access check.
     */
    private val launchMain = {
        logger.i("launchMain")
        val navHostFragment = navController.navInflater.inflate(ResourceIds.navigation.nav_graph)
        navController.setGraph(navHostFragment, null)
    }

    private val launchSetup = {
        logger.i("launchSetup")
        val navHostFragment = navController.navInflater.inflate(ResourceIds.navigation.nav_graph)
        setStartDestination(navHostFragment, R.id.StartSetupRecoveryCodeFragment)
        val bundle = Bundle()
        bundle.putSerializable("group", Group.NONE)
        navController.setGraph(navHostFragment, bundle)
    }

    /**
     * Opens the recovery code confirmation screen in the mode that only recovers the recovery
     * code.
     */
    private val launchRecoveryCode = {
        logger.i("launchRecovery")
        val navHostFragment = navController.navInflater.inflate(ResourceIds.navigation.nav_graph)
        setStartDestination(navHostFragment, R.id.ConfirmRecoveryCodeFragment)
        val bundle = Bundle()
        bundle.putSerializable("confirmRecoveryCodeArg", ConfirmRecoveryCodeArg.ONLY_RECOVER_RECOVERY)
        bundle.putSerializable("group", Group.NONE)
        navController.setGraph(navHostFragment, bundle)
    }

    /**
     * The reset and recover deep links start on the loading screen, and the loading argument tells
     * it which flow to run.
     */
    private val launchRecoveryCodeReset = {
        logger.i("launchRecoveryCodeReset")
        val navHostFragment = navController.navInflater.inflate(ResourceIds.navigation.nav_graph)
        setStartDestination(navHostFragment, R.id.LoadingFragment)
        val bundle = Bundle()
        bundle.putSerializable("loadingArg", LoadingArg.DEEPLINK_RECOVERY_RESET)
        bundle.putSerializable("group", Group.NONE)
        navController.setGraph(navHostFragment, bundle)
    }

    private val launchRecoveryCodeRecover = {
        logger.i("launchRecoveryCodeRecover")
        val navHostFragment = navController.navInflater.inflate(ResourceIds.navigation.nav_graph)
        setStartDestination(navHostFragment, R.id.LoadingFragment)
        val bundle = Bundle()
        bundle.putSerializable("loadingArg", LoadingArg.DEEPLINK_RECOVERY_RECOVER)
        bundle.putSerializable("group", Group.NONE)
        bundle.putSerializable("retryCount", getRetryCountFromQueryParameter())
        navController.setGraph(navHostFragment, bundle)
    }

    /**
     * Both arguments come from the current intent's query, e.g. state=off gives
     * DEEPLINK_TURNING_OFF and a missing group_id gives Group.NONE.
     */
    private val launchLoadingChange = {
        logger.i("launchLoadingChange")
        val navHostFragment = navController.navInflater.inflate(ResourceIds.navigation.nav_graph)
        setStartDestination(navHostFragment, R.id.LoadingFragment)
        val bundle = Bundle()
        bundle.putSerializable("loadingArg", getLoadingArg())
        bundle.putSerializable("group", getGroup())
        navController.setGraph(navHostFragment, bundle)
    }

    private val launchLoadingEscrowVaultRegister = {
        logger.i("launchLoadingEscrowVaultRegister")
        val navHostFragment = navController.navInflater.inflate(ResourceIds.navigation.nav_graph)
        setStartDestination(navHostFragment, R.id.LoadingFragment)
        val bundle = Bundle()
        bundle.putSerializable("loadingArg", LoadingArg.DEEPLINK_EV_REGISTER)
        bundle.putSerializable("group", Group.NONE)
        navController.setGraph(navHostFragment, bundle)
    }

    /**
     * The order matters: navController must be set before setDeeplinkMap, because
     * DeeplinkSupplierImpl receives it at construction. The view model must exist before
     * invokeDeeplink, because startUpdateCheck observes its live data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.i("onCreate")

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        ThemeApplier.apply(
            this, ThemeApplier.ResIdInfo(
                R.id.toolbar,
                R.id.collapsing_toolbar
            )
        )

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        addOnDestinationChangedListener(navController)

        setViewModel()
        setDeeplinkMap(navController)
        invokeDeeplink(intent)
    }

    override fun onResume() {
        super.onResume()
        // Asks for an update check on every resume. The result reaches the screen only after
        // startUpdateCheck has attached its observer.
        viewModel.getUpdateAvailable(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logger.i("onNewIntent")
        // The new intent replaces the launch intent, which the query helpers read.
        setIntent(intent)
        viewModel.setActivityIntent(intent)
        invokeDeeplink(intent)
    }

    override fun onDestroy() {
        logger.i("onDestroy")

        // Closes a dialog that is still showing before the activity window goes away.
        updateDialog?.let {
            if(it.isShowing) {
                it.dismiss()
            }
        }

        // The map lives in the companion object and its launchers capture this activity, so it is
        // emptied when the activity is destroyed.
        clearDeeplinkMap()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // popBackStack returns false when no destination is left to pop. In that case the activity
        // finishes, and false is returned to the caller.
        val result = navController.popBackStack()
        if (!result) {
            finish()
        }
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AnalyticsLogger.sendLog(screenId, AnalyticsConstants.Event.UP)
            onSupportNavigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun invokeDeeplink(intent: Intent) {
        // An intent with no data or no path returns here without finishing the activity, so a
        // plain launch leaves it running with the default graph.
        val path = intent.data?.path ?: return
        logger.i("invokeDeeplink. path = $path")

        if (!checkScheme(intent) || !checkHost(intent)
            || !DEEPLINK_MAP.containsKey(path)
            || !AuthFunctionFactory.get().hasAccount()
        ) {
            logger.e("invokeDeeplink. Error. Invalid scheme or host or path.")
            finish()
            return
        }

        // The launcher returns Unit, so the error branch runs only if the entry is null despite
        // containsKey.
        DEEPLINK_MAP[path]?.invoke() ?: logger.e("invokeDeeplink. Error. Wrong path: $path")

        // The reset link does not start the update check. Every other accepted path attaches an
        // observer for update results.
        if (path != "/e2ee/recovery/reset") {
            startUpdateCheck()
        }
    }

    /**
     * Only the exact scheme "scpm" is accepted. A null scheme fails without logging.
     */
    private fun checkScheme(intent: Intent): Boolean {
        val scheme = intent.data?.scheme
        return when (scheme) {
            null -> false

            "scpm" -> {
                true
            }

            else -> {
                logger.e("Error. Invalid scheme: $scheme")
                false
            }
        }
    }

    /**
     * Only the exact host string is accepted. A null host fails without logging.
     */
    private fun checkHost(intent: Intent): Boolean {
        val host = intent.data?.host
        return when (host) {
            null -> false

            "com.samsung.android.scpm" -> {
                true
            }

            else -> {
                logger.e("Error. Invalid host: $host")
                false
            }
        }
    }

    private fun setDeeplinkMap(navController: NavController) {
        DEEPLINK_MAP["/e2ee/main"] = launchMain
        DEEPLINK_MAP["/e2ee/setup"] = launchSetup
        DEEPLINK_MAP["/e2ee/recovery"] = launchRecoveryCode
        DEEPLINK_MAP["/e2ee/recovery/reset"] = launchRecoveryCodeReset
        DEEPLINK_MAP["/e2ee/recovery/recover"] = launchRecoveryCodeRecover
        DEEPLINK_MAP["/e2ee/state/change"] = launchLoadingChange
        DEEPLINK_MAP["/e2ee/ev/register"] = launchLoadingEscrowVaultRegister
        // Entries from the supplier are added last, so any of its keys that match a fixed path
        // replace that launcher.
        DEEPLINK_MAP.putAll(DeeplinkSupplierImpl(navController).get())
    }

    // Falls back to the empty start screen when access is not allowed.
    private fun setStartDestination(navGraph: NavGraph, fragmentId: Int) {
        // A fresh checker is created on each call, so the decision reflects the state at the
        // moment of launch.
        if (AccessAllowChecker().isAccessAllowed()) {
            navGraph.setStartDestination(fragmentId)
        } else {
            navGraph.setStartDestination(R.id.StartEmptyFragment)
        }
    }

    /**
     * Reads the "state" query parameter: "on" and "off" map to the turning states, and a missing
     * or other value gives LoadingArg.ERROR.
     */
    private fun getLoadingArg(): LoadingArg {
        val status = intent.data?.getQueryParameter("state")
        logger.i("getLoadingArg. status: $status")
        return when (status) {
            "on" -> LoadingArg.DEEPLINK_TURNING_ON

            "off" -> LoadingArg.DEEPLINK_TURNING_OFF

            else -> LoadingArg.ERROR
        }
    }

    /**
     * Matches group_id against the id of each Group. Anything unmatched, including no parameter,
     * gives Group.NONE.
     */
    private fun getGroup(): Group {
        val groupId = intent.data?.getQueryParameter("group_id")
        logger.i("getGroup. groupId: $groupId")
        return when (groupId) {
            Group.SYNC.id -> Group.SYNC
            Group.BACKUP.id -> Group.BACKUP
            else -> Group.NONE
        }
    }

    private fun setViewModel() {
        // The factory is built from the current intent and cast to ViewModelProvider.Factory. The
        // cast throws if the factory has another type.
        val factory = MainActivityViewModel.FACTORY.invoke(intent) as ViewModelProvider.Factory
        viewModel = ViewModelProvider(this, factory)[MainActivityViewModel::class.java]

        viewModel.apply {
            sCloudE2eeInfo.observe(this@MainActivity, ::onSCloudE2eeInfoChanged)
            deviceIntegrity.observe(this@MainActivity, ::onDeviceIntegrityChanged)
        }
    }

    /**
     * Only logs the keys of the map; the values are not used here.
     */
    private fun onSCloudE2eeInfoChanged(info: Map<*, *>) {
        logger.i("getSCloudE2eeInfo is ${info.keys}")
    }

    /**
     * Only a false value reacts. True causes nothing to happen.
     */
    private fun onDeviceIntegrityChanged(deviceIntegrity: Boolean) {
        if (!deviceIntegrity) {
            logger.e("deviceIntegrityLive is $deviceIntegrity. Rooting device?")
            showAccessDeniedDialogView()
        }
    }

    private fun startUpdateCheck() {
        viewModel.updateAvailableLive.observe(this, ::startUpdateCheckBlock)
    }

    /**
     * The !! throws if the live data emits null. An empty list shows no dialog.
     */
    private fun startUpdateCheckBlock(packageList: ArrayList<String>?) {
        logger.i("getUpdateAvailable is $packageList.")
        if (packageList!!.isNotEmpty()) {
            showUpdateDialogView(packageList)
        }
    }

    private fun showUpdateDialogView(packageList: ArrayList<String>) {
        // Dismisses a still-visible earlier dialog so two update dialogs never stack.
        updateDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        val builder = AlertDialog.Builder(this).apply {
            setMessage(getUpdateDialogMessage(packageList))
            // Updating opens the store and only dismisses the dialog, leaving the app running.
            setPositiveButton(R.string.update) { dialog, _ ->
                viewModel.openGalaxyStoreDeeplink(this@MainActivity, packageList)
                dialog.dismiss()
            }
            setNegativeButton(R.string.close_app, ::onUpdateDialogCloseClick)
            setOnCancelListener(::onUpdateDialogCancel)
        }

        updateDialog = builder.create().apply {
            // Touches outside are ignored, but the back key still cancels the dialog, which runs
            // onUpdateDialogCancel and ends the task.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun onUpdateDialogCloseClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // finishAffinity closes this activity and the ones below it in the same task.
        finishAffinity()
    }

    private fun onUpdateDialogCancel(dialog: DialogInterface) {
        updateDialog?.dismiss()
        finishAffinity()
    }

    private fun showAccessDeniedDialogView() {
        accessDeniedDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        // The message wording is chosen for tablet or phone.
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.cant_use_enhanced_data_protection)
            .setMessage(
                if (DeviceUtil.isTablet()) getString(R.string.for_security_you_cant_access_enhanced_data_protection_tablet) else getString(
                    R.string.for_security_you_cant_access_enhanced_data_protection_phone
                )
            )
            .setPositiveButton(R.string.ok, ::onAccessDeniedConfirm)
            .setOnCancelListener(::onAccessDeniedCancel)

        // Like the update dialog, back cancels this one and then closes the task.
        accessDeniedDialog = builder.create().apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun onAccessDeniedConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        finishAffinity()
    }

    private fun onAccessDeniedCancel(dialog: DialogInterface) {
        accessDeniedDialog?.dismiss()
        finishAffinity()
    }

    /**
     * With one package the message names its label. With two, A and B, it is the header, then a
     * newline from appendLine, then "\n- A\n- B", so a blank line separates the header from the
     * list.
     */
    private fun getUpdateDialogMessage(packageList: ArrayList<String>): String {
        val msgBuilder = StringBuilder()

        if (packageList.size == 1) {
            msgBuilder.append(getString(R.string.update_ps_to_continue, getApplicationLabel(packageList[0])))
        } else {
            msgBuilder.append(getString(R.string.update_multi_apps_to_continue))
            msgBuilder.appendLine()

            packageList.forEach { packageId ->
                msgBuilder.append("\n- " + getApplicationLabel(packageId))
            }
        }

        return msgBuilder.toString()
    }

    /**
     * Returns an empty string when the package is not installed or no package info comes back; the
     * !! throws if applicationInfo is null.
     */
    private fun getApplicationLabel(packageName: String): String {
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)

            return packageInfo?.let {
                packageManager.getApplicationLabel(packageInfo.applicationInfo!!).toString()
            } ?: ""
        } catch (e: PackageManager.NameNotFoundException) {

        }
        return ""
    }

    /**
     * Non-numeric or missing values give 0. Values are capped only from above: "5" becomes 1, "0"
     * stays 0 and "-3" stays -3.
     */
    private fun getRetryCountFromQueryParameter(): Int {
        var retryCount = 0
        val queryParameter = intent.data?.getQueryParameter("retry")
        queryParameter?.let {
            logger.d { "getRetryCountFromQueryParameter: query param: $queryParameter" }
            val queryParameterToInt = queryParameter.toIntOrNull()
            queryParameterToInt?.let {
                retryCount = queryParameterToInt
                if (retryCount > 1) {
                    retryCount = 1
                }
                logger.i("getRetryCountFromQueryParameter: $retryCount")
            }
        }
        return retryCount
    }

    private fun addOnDestinationChangedListener(navController: NavController) {
        // The ScreenCaptureManager is told of every destination change the controller makes.
        navController.addOnDestinationChangedListener(ScreenCaptureManager(this))
    }

    private fun clearDeeplinkMap() {
        DEEPLINK_MAP.clear()
    }

    companion object {
        /**
         * A single map shared by every MainActivity instance in the process, keyed by URI path.
         * Each onCreate fills it again, and each onDestroy clears it.
         */
        private val DEEPLINK_MAP = mutableMapOf<String, () -> Unit>()
    }
}
