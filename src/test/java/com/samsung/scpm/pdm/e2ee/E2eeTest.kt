/*
 * Drives the app's end-to-end encryption flows against a local CloudServer that hosts the key
 * service, the policy service and the app update store, with KMX and the SAK key store simulated
 * per device. setUp gives each test a new account id, device and SAK uid, overrides the system
 * properties the device checks read, installs KMX at version 200, signs in and reports a Wi-Fi
 * network; tearDown reverses the account, property and server setup. Tests work through E2eeApi as
 * the screens do, the e2ee provider through Host.call, the push consumer manager, the inducement
 * worker driven by WorkManager's test driver, and UpdateChecker. workingPolicies replaces the
 * served policies and deletes the cached copy so the next read fetches them.
 */
package com.samsung.scpm.pdm.e2ee

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.util.Pair
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import cloud.AppUpdateService
import cloud.CloudServer
import cloud.KpsService
import cloud.PolicyService
import com.samsung.android.scpm.dls.push.E2eeInitializedPushExecutorImpl
import com.samsung.scpm.pam.kps.KeyManagementHolder
import com.samsung.scpm.pdm.e2ee.checker.UpdateChecker
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.induce.EscrowVaultInducementConstant
import com.samsung.scpm.pdm.e2ee.induce.EscrowVaultInducementWorkScheduler
import com.samsung.scpm.pdm.e2ee.induce.EscrowVaultPreferences
import com.samsung.scpm.pdm.e2ee.model.external.api.E2eeApi
import com.samsung.scpm.pdm.e2ee.push.NewDeviceAddedPushExecutorImpl
import com.samsung.scpm.pdm.e2ee.push.RecoveryCodeResetPushExecutorImpl
import com.samsung.scpm.pdm.e2ee.push.StateChangedPushExecutorImpl
import com.samsung.scpm.pdm.e2ee.util.LivePref
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.common.PushConsumerManager
import com.samsung.scsp.common.PushVoFactory
import com.samsung.scsp.plugin.account.ScspAccountPlugin
import com.samsung.scsp.plugin.account.ScspAccountUtil
import java.util.Base64
import java.util.UUID
import kmx.deviceinfo.SdkContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemProperties
import standin.AccountApp
import standin.EscrowVault
import standin.KmxService
import standin.SakKeyStore
import testing.AppRunner
import testing.Host

/**
 * End-to-end encryption as other apps and the e2ee screens use it, against the key service's
 * loopback stand-in and the KMX stand-in: e2ee_support, the groups' state, the recovery code and
 * data, recovery on a second device, the e2ee pushes' notifications, the escrow vault inducement
 * worker and the app update check.
 */
@RunWith(AppRunner::class)
class E2eeTest {
    private val kps = KpsService().requestAfter(0)
    private val policies = PolicyService()
    private val store = AppUpdateService()
    /**
     * A random account id per test, so key-service accounts left by other tests never match.
     */
    private val uid = "user-" + UUID.randomUUID()
    private lateinit var cloud: CloudServer
    private lateinit var context: Context

    @Before
    fun setUp() {
        cloud = CloudServer().register(PolicyService.PATH, policies)
        // Both groups are registered with their service ids, and the allowlist grants the app's
        // package exactly those two service ids; all of this is in place before the server starts.
        kps.registerWith(cloud).group(Group.BACKUP.id, Group.BACKUP.serviceId).group(Group.SYNC.id, Group.SYNC.serviceId)
            .allowlist("{\"apps\":[{\"id\":\"scpm\",\"packageName\":\"com.samsung.android.scpm\",\"serviceIds\":[\""
                    + Group.BACKUP.serviceId + "\",\"" + Group.SYNC.serviceId + "\"],\"signatures\":[]}]}")
        cloud.start()
        // The update store is attached after start; the update check test publishes to it and
        // reads the requests it received.
        store.registerWith(cloud)
        context = Host.context()
        // each test plays a device of its own, with no keys yet
        KmxService.useDevice(UUID.randomUUID().toString())
        // a device with the key-management service, on One UI 7 (the escrow vault's platform)
        ShadowSystemProperties.override("ro.security.keystore.keytype", "sak")
        ShadowSystemProperties.override("ro.product.first_api_level", "34")
        ShadowSystemProperties.override("ro.build.version.oneui", "70000")
        // This one is set on the JVM's System properties rather than through the shadow, so
        // tearDown clears it by hand.
        System.setProperty("ro.build.version.sep", "160000")
        val kmx = PackageInfo()
        kmx.packageName = KmxService.AUTHORITY
        kmx.applicationInfo = ApplicationInfo()
        kmx.applicationInfo!!.packageName = KmxService.AUTHORITY
        kmx.applicationInfo!!.enabled = true
        // Installed at version 200, below the 300 that the update check test's policy requires;
        // the store is later asked with this version code.
        kmx.longVersionCode = 200
        shadowOf(context.packageManager).installPackage(kmx)
        // the device's SAK UID; the app's start (ScpmApplication) set up the account plugin, Scsp with
        // the device's E2EE identity and the KMX SDK with the account's fabric id
        SakKeyStore.setUid(newSakUid())
        AccountApp.signIn(context, "someone@example.com", uid, "KR", null, null)
        // Default test WorkManager: work waits until the test driver meets its constraints and
        // delays, as the inducement test does.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        onWifi()
    }

    @After
    fun tearDown() {
        System.clearProperty("ro.build.version.sep")
        ScspAccountUtil.clear()
        AccountApp.signOut(context)
        cloud.stop()
        System.clearProperty(AppUpdateService.URL_PROPERTY)
    }

    /**
     * A new SAK uid for each simulated device: the prefix followed by a UUID without dashes.
     */
    private fun newSakUid() = "SAKUID" + UUID.randomUUID().toString().replace("-", "")

    private fun onWifi() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Sets the capabilities on whichever network is active, so connectivity checks see the
        // default network as Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun workingPolicies(json: String) {
        // Serves the JSON under the name the app fetches.
        policies.putContent("sca-working-policies", json.toByteArray())
        // the copy held expires, as after its requestAfter
        context.deleteFile("sca-working-policies")
    }

    /**
     * Calls a method on the e2ee provider with no argument and no extras; an unknown method yields
     * an empty bundle.
     */
    private fun e2eeSupport(method: String): Bundle = Host.call("com.samsung.android.scpm.e2ee", method, null, null)

    /**
     * The posted notification with this id, or null when none is showing.
     */
    private fun notification(id: Int) =
        shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(id)

    /** What the e2ee screens do to set E2EE up: a fabric key, its recovery code, INIT. */
    private fun setUpE2ee(): String = runBlocking {
        // The order matters: startSetup creates the fabric key, the recovery code is read while
        // setup is open, and finishSetup completes it. The code is returned for later validation
        // and recovery.
        assertEquals(true, E2eeApi.startSetup().data)
        val code = E2eeApi.Recovery.getCode().data!!
        assertEquals(true, E2eeApi.finishSetup().data)
        code
    }

    @Test
    fun e2eeSupportAnswersOnceTheDeviceHasAFabricKey() {
        // A default of true makes a false result prove that the key was written as false; no
        // package name is given yet.
        val before = e2eeSupport("e2ee_support")
        assertFalse(before.getBoolean("e2eeSupportResult", true))
        assertNull(before.getString("packageName"))

        setUpE2ee()
        val after = e2eeSupport("e2ee_support")
        assertTrue(after.getBoolean("e2eeSupportResult"))
        assertEquals("com.samsung.android.scpm", after.getString("packageName"))
        assertEquals("scpm://com.samsung.android.scpm/e2ee/recovery/reset", after.getString("deepLinkPath"))
        // a method the provider does not know is answered with nothing
        assertTrue(e2eeSupport("e2ee_supported").isEmpty)
    }

    @Test
    fun stateAndRecoveryCodeThroughTheCloudAndRecoveryOnASecondDevice() = runBlocking {
        val code = setUpE2ee()
        // The key service's record for this account; its fabric key id must match the one this
        // device holds.
        val account = kps.account(uid)
        assertEquals(KeyManagementHolder.keyManagement.fabricKeyManager.id, account.fabricKeyId)

        // the recovery code: the right one passes, a wrong one is an invalid value
        assertEquals(true, E2eeApi.Recovery.validateCode(code).data)
        // The reversed code is a wrong code of the same length; it is answered with rcode 80000000
        // and not with true.
        val wrong = E2eeApi.Recovery.validateCode(code.reversed())
        assertEquals(80000000, wrong.rcode)
        assertNotEquals(true, wrong.data)

        // backup on, read back; then off again
        assertEquals(true, E2eeApi.setStateOn(Group.BACKUP).data)
        assertEquals(State.ON, E2eeApi.getStates().data!![Group.BACKUP])
        assertEquals(State.OFF, E2eeApi.getGroupStates().data!![Group.SYNC])
        // Checks the server as well as the local answer: some device of the account has BACKUP
        // recorded as ON.
        assertTrue(account.devices.values.any { it.states[Group.BACKUP.id] == "ON" })
        assertEquals(true, E2eeApi.setStateOff(Group.BACKUP).data)
        assertEquals(State.OFF, E2eeApi.getStates().data!![Group.BACKUP])
        // BACKUP is ON again on this device before the second device recovers, yet after recovery
        // that device reads OFF.
        assertEquals(true, E2eeApi.setStateOn(Group.BACKUP).data)

        // the recovery data the device holds goes up again
        account.escrowData = null
        assertEquals(true, E2eeApi.Recovery.updateData().data)
        assertEquals(Base64.getEncoder().encodeToString(KeyManagementHolder.keyManagement.escrowDataManager.cachedData.data),
            account.escrowData)

        // a second device of the account, without the fabric key, recovers it with the code
        val fabricKeyId = account.fabricKeyId
        // Acts as another device of the same account: a new KMX device and SAK uid, and with the
        // KMX SDK preferences and the cached cdid cleared it starts without the fabric key.
        KmxService.useDevice(UUID.randomUUID().toString())
        SakKeyStore.setUid(newSakUid())
        context.getSharedPreferences("kmx_sdk_shared_preference", 0).edit().clear().commit()
        context.getSharedPreferences("scsp_core.preferences", 0).edit().remove("cdid").commit()
        assertNotEquals(fabricKeyId, KeyManagementHolder.keyManagement.fabricKeyManager.id)
        // A wrong code fails recovery, and the right code then restores the original fabric key id
        // on this device.
        assertEquals(80000000, E2eeApi.Recovery.recover(code.reversed()).rcode)
        assertEquals(true, E2eeApi.Recovery.recover(code).data)
        assertEquals(fabricKeyId, KeyManagementHolder.keyManagement.fabricKeyManager.id)
        assertEquals(State.OFF, E2eeApi.getStates().data!![Group.BACKUP])
        // On the server, both devices of the account now hold the same fabric key.
        assertEquals(2, account.devices.values.count { it.fabricKeyId == fabricKeyId })
    }

    @Test
    fun e2eePushesPostTheirNotifications() {
        // the executors the application's start registered for their categories
        val manager = PushConsumerManager.getInstance()

        // Each push is a category with JSON data; the new-device push is consumed and posts
        // notification 1000, whose text includes the alias from its data.
        assertTrue(manager.consume(PushVoFactory.create(mapOf("category" to "kps.e2eeNewDeviceAdded", "data" to "{\"alias\":\"Tab S9\"}"))))
        val added = shadowOf(notification(1000))
        assertEquals("A new device can access your encrypted data", added.contentTitle)
        assertTrue(added.contentText.toString().contains("Tab S9"))

        manager.consume(PushVoFactory.create(mapOf("category" to "kps.e2eeRecoveryCodeReset", "data" to "{}")))
        assertEquals("Recovery code changed", shadowOf(notification(1001)).contentTitle)

        // a state change is kept for the screens, under its group's key
        manager.consume(PushVoFactory.create(mapOf("category" to "kps.e2eeStateChanged",
            "data" to "{\"state\":\"ON\",\"e2eeGroupId\":\"${Group.SYNC.id}\"}")))
        // A state change is read back from LivePref under the group's stateChangedKey, with the
        // state value from the push's data.
        assertEquals("ON", LivePref.getString(Group.SYNC.stateChangedKey))

        // E2EE set up on the account: the digital legacy app is told
        manager.consume(PushVoFactory.create(mapOf("category" to "kps.e2eeInitialized", "data" to "{}")))
        // The most recent broadcast sent through the application, which the initialized push
        // addresses to the digital legacy package.
        val told = shadowOf(context as android.app.Application).broadcastIntents.last()
        assertEquals("com.samsung.android.scpm.dls.E2EE_INITIALIZED", told.action)
        assertEquals("com.samsung.android.digitallegacy", told.`package`)

        // a new device push without its alias shows nothing
        context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // Notifications are cleared first so that a null for 1000 reflects this push alone: data
        // without an alias posts nothing.
        manager.consume(PushVoFactory.create(mapOf("category" to "kps.e2eeNewDeviceAdded", "data" to "{\"name\":\"x\"}")))
        assertNull(notification(1000))
    }

    @Test
    fun inducementWorkerNotifiesOnlyWhenDue() {
        // The escrow vault and its inducement are on, with at most 3 showings, a 720-hour repeat
        // interval and active hours 0 to 23.
        workingPolicies("{\"edp\":{\"supportEscrowVault\":true,\"evRecoverTimeout\":200,\"evSetupTimeout\":2000,\"evInducement\":{\"enabled\":true,"
                + "\"maxShowCount\":3,\"repeatIntervalInHours\":720,\"startActiveHours\":0,\"endActiveHours\":23}}}")
        setUpE2ee()
        // Schedules unique work; exactly one entry exists under the unique name.
        EscrowVaultInducementWorkScheduler().schedule(context)
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork(EscrowVaultInducementConstant.uniqueWorkName).get()
        assertEquals(1, work.size)
        // its first run: no group is on yet, E2EE is not active, nothing to induce
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // Meeting the constraints runs the first period at once; idling the main looper lets
        // posted notification work finish.
        driver.setAllConstraintsMet(work[0].id)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notification(1002))
        assertEquals(0, EscrowVaultPreferences.get().notificationShownCount.get())

        // With SYNC on, meeting the period delay and the constraints runs the next period, which
        // shows notification 1002 and counts it once, and the work is enqueued again afterwards.
        runBlocking { assertEquals(true, E2eeApi.setStateOn(Group.SYNC).data) }
        driver.setPeriodDelayMet(work[0].id)
        driver.setAllConstraintsMet(work[0].id)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Use your screen lock for encrypted data", shadowOf(notification(1002)).contentTitle)
        assertEquals(1, EscrowVaultPreferences.get().notificationShownCount.get())
        assertEquals(WorkInfo.State.ENQUEUED,
            WorkManager.getInstance(context).getWorkInfoById(work[0].id).get()!!.state)

        // the escrow vault set up with the fabric key: the worker asks it and shows nothing more
        runBlocking { assertTrue(E2eeApi.EscrowVault.uploadOrUpdateIfRequired("edpMainOn").success) }
        assertEquals(KeyManagementHolder.keyManagement.fabricKeyManager.id, EscrowVault.fabricKeyId(uid))
        context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        driver.setPeriodDelayMet(work[0].id)
        driver.setAllConstraintsMet(work[0].id)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notification(1002))
        assertEquals(1, EscrowVaultPreferences.get().notificationShownCount.get())
    }

    @Test
    fun updateCheckAsksTheStoreForAPackageBelowThePolicysMinimum() {
        // The policy requires KMX at version 300 or above while 200 is installed, and the store
        // offers 310.
        workingPolicies("{\"update\":{\"requiredPackages\":[{\"name\":\"${KmxService.AUTHORITY}\",\"minVersionCode\":300}]}}")
        store.publish(AppUpdateService.App(KmxService.AUTHORITY, 310, "3.1", "000001", "Key service", 1024))

        assertEquals(listOf(KmxService.AUTHORITY), UpdateChecker.instance.getUpdatablePackage(context))
        // The store received one check, and it carried the installed version code 200.
        assertEquals(1, store.checks.size)
        assertEquals("200", store.checks[0].queryParameter("versionCode"))
        // within a day the stored answer is used again, without asking the store
        assertEquals(listOf(KmxService.AUTHORITY), UpdateChecker.instance.getUpdatablePackage(context))
        // The second call left the store's check count unchanged.
        assertEquals(1, store.checks.size)
    }
}
