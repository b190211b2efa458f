/*
 * Runs MainActivity under Robolectric from its deep links and drives its screens the way a user
 * would, against a CloudServer, KpsService, PolicyService and the account and cloud app providers.
 * setUp registers the services, starts the server, overrides system properties, installs the
 * KmxService package record and signs an account in; tearDown signs out and stops the server. The
 * helpers wait on conditions by pumping the main looper, return the current destination's view
 * once its fragment is resumed, and type codes into the 28 fields. The tests check both what the
 * views show and the per-device group states that kps records for the account.
 */
package com.samsung.scpm.pdm.e2ee.view

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.samsung.scpm.pdm.e2ee.R
import org.junit.Assert.assertFalse
import android.util.Pair
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import cloud.CloudServer
import com.samsung.scpm.pam.kps.KeyManagementHolder
import cloud.KpsService
import cloud.PolicyService
import com.samsung.scpm.pdm.e2ee.ResourceIds
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg
import com.samsung.scpm.pdm.e2ee.util.LivePref
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.framework.core.Scsp
import com.samsung.scsp.plugin.account.ScspAccountPlugin
import com.samsung.scsp.plugin.account.ScspAccountUtil
import kmx.deviceinfo.SdkContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import standin.AccountApp
import standin.CloudApp
import standin.EscrowVault
import standin.KmxService
import standin.SakKeyStore
import testing.AppRunner
import testing.Host
import java.util.UUID

/** The e2ee screens started from their deep link as the system starts them, against the stand-ins. */
@RunWith(AppRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own KpsService,
     * PolicyService and account uid.
     */
    private val kps = KpsService().requestAfter(0)
    private val policies = PolicyService()
    private val uid = "user-" + UUID.randomUUID()
    private lateinit var cloud: CloudServer
    private lateinit var context: Context

    @Before
    fun setUp() {
        // Services are registered before cloud.start(). The allowlist entry lists the BACKUP and
        // SYNC service ids for the app's package, with no signatures.
        cloud = CloudServer().register(PolicyService.PATH, policies)
        kps.registerWith(cloud).group(Group.BACKUP.id, Group.BACKUP.serviceId).group(Group.SYNC.id, Group.SYNC.serviceId)
            .allowlist("{\"apps\":[{\"id\":\"scpm\",\"packageName\":\"com.samsung.android.scpm\",\"serviceIds\":[\""
                    + Group.BACKUP.serviceId + "\",\"" + Group.SYNC.serviceId + "\"],\"signatures\":[]}]}")
        cloud.start()
        context = Host.context()
        // The device id, the system properties, the KmxService package record and the SAK UID are
        // all in place before any test builds an activity.
        KmxService.useDevice(UUID.randomUUID().toString())
        ShadowSystemProperties.override("ro.security.keystore.keytype", "sak")
        ShadowSystemProperties.override("ro.product.first_api_level", "34")
        ShadowSystemProperties.override("ro.build.version.oneui", "70000")
        // A JVM system property, unlike the shadowed Android ones above.
        System.setProperty("ro.build.version.sep", "160000")
        val kmx = PackageInfo()
        kmx.packageName = KmxService.AUTHORITY
        kmx.applicationInfo = ApplicationInfo()
        kmx.applicationInfo!!.packageName = KmxService.AUTHORITY
        kmx.applicationInfo!!.enabled = true
        kmx.longVersionCode = 200
        // Installed as enabled, so package manager lookups of KmxService.AUTHORITY find it.
        shadowOf(context.packageManager).installPackage(kmx)
        // the device's SAK UID; the account plugin, Scsp and the KMX SDK are the app's start's
        SakKeyStore.setUid("SAKUID" + UUID.randomUUID().toString().replace("-", ""))
        Robolectric.setupContentProvider(CloudApp::class.java, CloudApp.AUTHORITY)
        // Signs in with this test's uid, which is the key that kps.account(uid) reads later.
        AccountApp.signIn(context, "someone@example.com", uid, "KR", null, null)
    }

    @After
    fun tearDown() {
        // Clears the account plugin's state and signs out before stopping the server, so the next
        // test starts without this account.
        ScspAccountUtil.clear()
        AccountApp.signOut(context)
        cloud.stop()
    }

    /**
     * Polls for up to 20 seconds. Each round runs 200 ms of the paused main looper's time and
     * sleeps 50 ms of real time so background threads can progress. The timeout is checked only
     * while the condition is false, so a condition that is already true returns without any
     * idling.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    /**
     * Appends the path, such as /e2ee/main, to the app's scheme and host in a VIEW intent.
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("scpm://com.samsung.android.scpm$path"))

    private fun open(path: String): MainActivity {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java, link(path)).setup().get()
        // the cloud app's intents, which the switches start, load in the background behind the
        // loading screen; a person's first tap comes after them
        await { ViewModelProvider(activity)[MainActivityViewModel::class.java].sCloudE2eeInfo.value != null }
        return activity
    }

    private fun nav(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /** Waits until the activity shows the destination, then gives its fragment's view. */
    private fun screen(activity: MainActivity, destination: Int): View {
        // The controller's destination can change before the fragment transaction has run. The
        // second wait keeps the previous screen's view from being returned.
        await { nav(activity).currentDestination?.id == destination }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val className = (nav(activity).currentDestination as FragmentNavigator.Destination).className
        await { host.childFragmentManager.primaryNavigationFragment.let { it?.javaClass?.name == className && it.isResumed } }
        return host.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    /**
     * Depth-first, with the parent before its children and children in index order, the root
     * included. type relies on this order matching the fields' order in the code.
     */
    private fun <T : View> views(root: View, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        fun collect(v: View) {
            if (type.isInstance(v)) found.add(type.cast(v))
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        return found
    }

    private fun type(root: View, code: String) {
        val fields = views(root.find<View>(R.id.recovery_code_container), EditText::class.java)
        assertEquals(28, fields.size)
        // Field i gets the code's i-th character, or nothing once the code runs out, so a
        // 27-character code leaves field 27 empty. setText goes through the field's filters and
        // watcher just as typing does.
        fields.forEachIndexed { i, field -> field.setText(if (i < code.length) code.substring(i, i + 1) else "") }
    }

    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    private fun backupSwitch(root: View): SwitchCompat =
        root.find<View>(R.id.backup_container).find(R.id.switch_group)

    @Test
    fun mainScreenShowsTheStateOfEachGroupWithItsSwitch() {
        val activity = open("/e2ee/main")
        val root = screen(activity, R.id.MainFragment)
        // The main screen has three switches, and the backup row carries its own title.
        assertEquals(3, views(root, SwitchCompat::class.java).size)
        val backup = root.find<View>(R.id.backup_container)
        assertEquals(context.getString(R.string.encrypt_backup_data), backup.find<TextView>(R.id.title_textview).text.toString())
        // nothing is encrypted yet: the switch is off and can be turned on
        assertFalse(backupSwitch(root).isChecked)
        assertTrue(backupSwitch(root).isEnabled)
        assertNotNull(activity.supportActionBar)
    }

    @Test
    fun aStateLinkToTheOpenScreenTurnsItsOwnGroupOffAndFinishes() {
        // Built without open(), so nothing waits for the cloud app's info; the first screen wait
        // inside toConfirm covers the start.
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("/e2ee/main")).setup()
        val activity = controller.get()
        val (confirm, code) = toConfirm(activity)
        type(confirm, code)
        confirm.find<View>(R.id.bottom_button).performClick()
        // Backup must be on before the state link can turn it off.
        await { backupSwitch(screen(activity, R.id.MainFragment)).isChecked }

        // the link's own state and group, not the first link's
        controller.newIntent(link("/e2ee/state/change?state=off&group_id=" + Group.BACKUP.id))
        // Read without idling: by the time newIntent returns, the current back stack entry already
        // carries the loading arguments.
        val args = nav(activity).currentBackStackEntry!!.arguments!!
        assertEquals(LoadingArg.DEEPLINK_TURNING_OFF, args.getSerializable("loadingArg"))
        assertEquals(Group.BACKUP, args.getSerializable("group"))
        // The activity ends by itself with RESULT_OK, and the account's device shows BACKUP OFF.
        // single() also fails if the account has more than one device.
        await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("OFF", kps.account(uid).devices.values.single().states[Group.BACKUP.id])
    }

    @Test
    fun turningBackupOnWalksSetupShowAndConfirmOfTheRecoveryCode() {
        val activity = open("/e2ee/main")
        var root = screen(activity, R.id.MainFragment)
        backupSwitch(root).performClick()

        // the account app confirms the password
        val password = shadowOf(activity).nextStartedActivityForResult
        // The first activity started for a result asks for the password, and the switch stays
        // disabled meanwhile.
        assertEquals("com.msc.action.samsungaccount.CONFIRM_PASSWORD_POPUP", password.intent.action)
        assertFalse(backupSwitch(root).isEnabled)
        shadowOf(activity).receiveResult(password.intent, Activity.RESULT_OK, null)

        // the cloud app's "back up your data" screen asks for the setup first
        val yourData = shadowOf(activity).nextStartedActivityForResult
        // The second carries BACK_UP_YOUR_DATA as 2, and answering it with 13 leads to the setup
        // screen.
        assertEquals(2, yourData.intent.getIntExtra("BACK_UP_YOUR_DATA", 0))
        shadowOf(activity).receiveResult(yourData.intent, 13, null)
        root = screen(activity, R.id.SetupToRecoveryYourDataFragment)
        // the screen starts the setup: the device makes its fabric key and recovery data (the key
        // service answers an error until then)
        await { runCatching { KeyManagementHolder.keyManagement.escrowDataManager.get() }.getOrNull() != null }
        root.find<View>(R.id.bottom_button).performClick()

        root = screen(activity, R.id.ShowRecoveryCodeFragment)
        val shown = root.find<ViewGroup>(R.id.recovery_code_container)
        // The shown code is filled in one TextView per character, so the test waits until none is
        // empty before joining them.
        await { views(shown, TextView::class.java).all { it.text.isNotEmpty() } }
        val code = views(shown, TextView::class.java).joinToString("") { it.text }
        assertEquals(28, code.length)
        // The warning box is ticked before Next on this screen.
        root.find<CheckBox>(R.id.cb_warning_show_recovery_code).performClick()
        root.find<View>(R.id.bottom_button).performClick()

        // a wrong code shows the code's error and stays
        root = screen(activity, R.id.ConfirmRecoveryCodeFragment)
        // Only the last character changes: to 0, or to 1 when it already was 0, so the code always
        // differs. For example, ...7 becomes ...0 and ...0 becomes ...1.
        val wrong = code.substring(0, 27) + (if (code[27] == '0') '1' else '0')
        type(root, wrong)
        root.find<View>(R.id.bottom_button).performClick()
        val error = root.find<TextView>(R.id.tv_wrong_match_recovery_code)
        await { error.visibility == View.VISIBLE }
        // ConfirmRecoveryCodeFragment sets this text only for a Fail result with INVALID_VALUE,
        // and it stays on its destination.
        assertEquals(context.getString(R.string.incorrect_recovery_code_entered), error.text.toString())
        assertEquals(R.id.ConfirmRecoveryCodeFragment, nav(activity).currentDestination?.id)

        // the right one turns backup on
        type(root, code)
        root.find<View>(R.id.bottom_button).performClick()
        // Waits on kps itself, not only the screen, for a device of the account with BACKUP ON.
        await { kps.account(uid).devices.values.any { it.states[Group.BACKUP.id] == "ON" } }
        // and the main screen shows it on
        root = screen(activity, R.id.MainFragment)
        await { backupSwitch(root).isChecked }
    }

    /** Turns backup on from the main screen up to the confirm screen; gives it and the code shown. */
    private fun toConfirm(activity: MainActivity): kotlin.Pair<View, String> {
        // Same walk as in turningBackupOnWalksSetupShowAndConfirmOfTheRecoveryCode without its
        // assertions: password OK, 13 from the cloud app's screen, setup, then the shown code and
        // its warning box.
        val root = screen(activity, R.id.MainFragment)
        backupSwitch(root).performClick()
        val password = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(password.intent, Activity.RESULT_OK, null)
        val yourData = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(yourData.intent, 13, null)
        var view = screen(activity, R.id.SetupToRecoveryYourDataFragment)
        await { runCatching { KeyManagementHolder.keyManagement.escrowDataManager.get() }.getOrNull() != null }
        view.find<View>(R.id.bottom_button).performClick()
        view = screen(activity, R.id.ShowRecoveryCodeFragment)
        val shown = view.find<ViewGroup>(R.id.recovery_code_container)
        await { views(shown, TextView::class.java).all { it.text.isNotEmpty() } }
        val code = views(shown, TextView::class.java).joinToString("") { it.text }
        view.find<CheckBox>(R.id.cb_warning_show_recovery_code).performClick()
        view.find<View>(R.id.bottom_button).performClick()
        return kotlin.Pair(screen(activity, R.id.ConfirmRecoveryCodeFragment), code)
    }

    @Test
    fun anEmptyRecoveryCodeFieldShowsItsErrorAndSendsNothing() {
        val activity = open("/e2ee/main")
        val (root, code) = toConfirm(activity)
        // 27 characters leave the last field empty, so confirm returns before sending anything.
        type(root, code.substring(0, 27))
        root.find<View>(R.id.bottom_button).performClick()
        // One idle is enough, because confirm's completeness check runs on the click itself.
        shadowOf(Looper.getMainLooper()).idle()
        val error = root.find<TextView>(R.id.tv_wrong_match_recovery_code)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(context.getString(R.string.enter_your_recovery_code), error.text.toString())
        // confirm moves the focus to the first empty field, index 27 here, and kps records no
        // BACKUP ON for any device.
        assertTrue(views(root.find<View>(R.id.recovery_code_container), EditText::class.java)[27].isFocused)
        assertFalse(kps.account(uid).devices.values.any { it.states[Group.BACKUP.id] == "ON" })
    }

    @Test
    fun theForgotLinkOpensItsDialog() {
        val activity = open("/e2ee/main")
        val (root, _) = toConfirm(activity)
        // The dialog is a child of the confirm fragment, found by the tag it was shown under.
        root.find<View>(R.id.tv_forgot_recovery).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val confirm = host.childFragmentManager.primaryNavigationFragment!!
        await { (confirm.childFragmentManager.findFragmentByTag("ForgotRecoveryDialogFragment") as? ForgotRecoveryDialogFragment)?.dialog?.isShowing == true }
        val dialog = (confirm.childFragmentManager.findFragmentByTag("ForgotRecoveryDialogFragment") as ForgotRecoveryDialogFragment).dialog!!
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
            .startsWith(context.getString(R.string.if_you_dont_have_your_recovery_code)))
    }

    /**
     * Replaces the active network's capabilities: a Wi-Fi transport when connected, no transport
     * at all otherwise.
     */
    private fun online(connected: Boolean) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun theEscrowVaultLinkOpensItsSetupScreen() {
        // Set before open() so the network state is in place when the link is handled.
        online(true)
        val activity = open("/e2ee/ev/register")
        val root = screen(activity, R.id.EVSetupFragment)
        assertEquals(context.getString(R.string.ev_setup_title), root.find<TextView>(R.id.tv_title).text.toString())
        // cancel closes the screen that was opened only for the setup
        root.find<View>(R.id.cancel_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theEscrowVaultLinkOfflineShowsTheNoNetworkError() {
        online(false)
        val activity = open("/e2ee/ev/register")
        val root = screen(activity, R.id.ErrorFragment)
        assertEquals(context.getString(R.string.no_network_connection), root.find<TextView>(R.id.tv_title).text.toString())
        // The error screen's button also ends the activity that was opened for the link.
        root.find<View>(R.id.bottom_button).performClick()
        assertTrue(activity.isFinishing)
    }

    /** Turns backup off (12) or on (11) from the main screen as the cloud app's screen answers. */
    private fun switchBackup(activity: MainActivity, cloudAppResult: Int) {
        backupSwitch(screen(activity, R.id.MainFragment)).performClick()
        val password = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(password.intent, Activity.RESULT_OK, null)
        val yourData = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(yourData.intent, cloudAppResult, null)
        val state = if (cloudAppResult == 11) "ON" else "OFF"
        // Waits for kps first and then for the main screen's switch to show the same state:
        // checked for 11, unchecked for 12.
        await { kps.account(uid).devices.values.any { it.states[Group.BACKUP.id] == state } }
        val root = screen(activity, R.id.MainFragment)
        await { backupSwitch(root).isChecked == (cloudAppResult == 11) }
    }

    @Test
    fun withTheEscrowVaultTurningBackupOnSetsItUpAndOffAndOnAgainKeepsIt() {
        // Puts supportEscrowVault on the server and deletes any app file of that name, both before
        // the activity starts.
        policies.putContent("sca-working-policies", "{\"edp\":{\"supportEscrowVault\":true}}".toByteArray())
        context.deleteFile("sca-working-policies")
        val activity = open("/e2ee/main")
        val (confirm, code) = toConfirm(activity)
        type(confirm, code)
        confirm.find<View>(R.id.bottom_button).performClick()
        // backup is on; the escrow vault's setup screen follows, and its OK gives the vault the fabric key
        screen(activity, R.id.EVSetupFragment).find<View>(R.id.ok_button).performClick()
        await { backupSwitch(screen(activity, R.id.MainFragment)).isChecked }
        // The vault holds the id of the fabric key that the device now uses.
        assertEquals(KeyManagementHolder.keyManagement.fabricKeyManager.id, EscrowVault.fabricKeyId(uid))
        // off and on again: the vault holds the fabric key the key service knows, so no setup screen
        switchBackup(activity, 12)
        switchBackup(activity, 11)
    }

    /** Gives the code shown on the show-recovery-code screen and moves on to the confirm screen. */
    private fun showAndGoOn(activity: MainActivity): String {
        val view = screen(activity, R.id.ShowRecoveryCodeFragment)
        val shown = view.find<ViewGroup>(R.id.recovery_code_container)
        await { views(shown, TextView::class.java).all { it.text.isNotEmpty() } }
        val code = views(shown, TextView::class.java).joinToString("") { it.text }
        view.find<CheckBox>(R.id.cb_warning_show_recovery_code).performClick()
        // The warning box is ticked before Next, as in toConfirm.
        view.find<View>(R.id.bottom_button).performClick()
        return code
    }

    @Test
    fun theResetLinkWalksIntroResetAndOkOnceBackupIsOn() {
        val main = open("/e2ee/main")
        val (confirm, first) = toConfirm(main)
        type(confirm, first)
        confirm.find<View>(R.id.bottom_button).performClick()
        // Backup is on for the account, as kps records it, before the reset link is opened.
        await { kps.account(uid).devices.values.any { it.states[Group.BACKUP.id] == "ON" } }
        screen(main, R.id.MainFragment)

        // A second activity, opened from the reset link: intro, show, confirm, then the OK screen.
        val activity = open("/e2ee/recovery/reset")
        screen(activity, R.id.ResetRecoveryCodeIntroFragment).find<View>(R.id.bottom_button).performClick()
        val code = showAndGoOn(activity)
        val root = screen(activity, R.id.ConfirmRecoveryCodeFragment)
        type(root, code)
        root.find<View>(R.id.bottom_button).performClick()
        screen(activity, R.id.ResetRecoveryCodeOkFragment).find<View>(R.id.bottom_button).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The reset gave a code different from the first one.
        assertNotEquals(first, code)

        // a second device of the account turns backup on: the old code no longer recovers the
        // fabric key (a wrong try counted), the new one does (the count starts again)
        val fabricKeyId = KeyManagementHolder.keyManagement.fabricKeyManager.id
        // A new device id, a new SAK UID, cleared KMX SDK preferences and no cdid let the next
        // activity act as another device of the same account.
        KmxService.useDevice(UUID.randomUUID().toString())
        SakKeyStore.setUid("SAKUID" + UUID.randomUUID().toString().replace("-", ""))
        context.getSharedPreferences("kmx_sdk_shared_preference", 0).edit().clear().commit()
        context.getSharedPreferences("scsp_core.preferences", 0).edit().remove("cdid").commit()
        val second = open("/e2ee/main")
        backupSwitch(screen(second, R.id.MainFragment)).performClick()
        shadowOf(second).receiveResult(shadowOf(second).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // The second device goes from the switch straight to the confirm screen, with no show
        // screen before it.
        shadowOf(second).receiveResult(shadowOf(second).nextStartedActivityForResult.intent, 11, null)
        val recover = screen(second, R.id.ConfirmRecoveryCodeFragment)
        // The old code is refused and the account's count of wrong tries reads 1. The new code
        // then turns backup on with the first device's fabric key id and sets the count back to 0.
        type(recover, first)
        recover.find<View>(R.id.bottom_button).performClick()
        await { recover.find<TextView>(R.id.tv_wrong_match_recovery_code).visibility == View.VISIBLE }
        val tries = "[someone@example.com]_recovery_code_fail_count"
        assertEquals(1, LivePref.getInt(tries, 0))
        type(recover, code)
        recover.find<View>(R.id.bottom_button).performClick()
        await { backupSwitch(screen(second, R.id.MainFragment)).isChecked }
        assertEquals(fabricKeyId, KeyManagementHolder.keyManagement.fabricKeyManager.id)
        assertEquals(0, LivePref.getInt(tries, 0))
    }
}
