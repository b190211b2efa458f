package com.samsung.scpm.pdm.e2ee.view

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.util.Pair
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import cloud.CloudServer
import cloud.KpsService
import cloud.PolicyService
import com.samsung.android.scpm.app.OkHttpNetworkFunction
import com.samsung.scpm.pdm.e2ee.ResourceIds
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.framework.core.Scsp
import com.samsung.scsp.framework.core.ScspSuppliers
import com.samsung.scsp.framework.core.identity.E2eeInfoSupplier
import com.samsung.scsp.plugin.account.AccountInfoSupplierFactory
import com.samsung.scsp.plugin.account.ScspAccountPlugin
import kmx.deviceinfo.SdkContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties
import sdk.SdkGlobals
import standin.AccountApp
import standin.KmxService
import testing.AppRunner
import testing.Host
import java.util.UUID

/** The e2ee screens started from their deep link as the system starts them, against the stand-ins. */
@RunWith(AppRunner::class)
class MainActivityTest {
    private val kps = KpsService().requestAfter(0)
    private val uid = "user-" + UUID.randomUUID()
    private lateinit var cloud: CloudServer
    private lateinit var context: Context

    @Before
    fun setUp() {
        cloud = CloudServer().register(PolicyService.PATH, PolicyService())
        kps.registerWith(cloud).group(Group.BACKUP.id, Group.BACKUP.serviceId).group(Group.SYNC.id, Group.SYNC.serviceId)
        cloud.start()
        context = Host.context()
        KmxService.useDevice(UUID.randomUUID().toString())
        ShadowSystemProperties.override("ro.security.keystore.keytype", "sak")
        val kmx = PackageInfo()
        kmx.packageName = KmxService.AUTHORITY
        kmx.applicationInfo = ApplicationInfo()
        kmx.applicationInfo!!.packageName = KmxService.AUTHORITY
        kmx.applicationInfo!!.enabled = true
        kmx.longVersionCode = 200
        shadowOf(context.packageManager).installPackage(kmx)
        // the account plugin and the KMX SDK's context are the app's start's (ScpmApplication); the
        // device's E2EE identity is handed in here
        val sakUid = UUID.randomUUID().toString()
        Scsp.setUp(context, "YOUR_SCSP_APP_ID", ScspSuppliers.Builder().with(AccountInfoSupplierFactory.get())
            .with(E2eeInfoSupplier { sakUid }).with(OkHttpNetworkFunction()).build())
        SdkGlobals.versionHolder.supplier = java.util.function.Supplier { uid }
        AccountApp.signIn(context, "someone@example.com", uid, "KR", null, null)
    }

    @After
    fun tearDown() {
        cloud.close()
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    @Test
    fun mainScreenShowsTheStateOfEachGroupWithItsSwitch() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("scpm://com.samsung.android.scpm/e2ee/main"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(ResourceIds.id.nav_host_fragment) as NavHostFragment
        await { host.navController.currentDestination?.id == ResourceIds.id.MainFragment }
        val main = host.childFragmentManager.primaryNavigationFragment as MainFragment
        val root = main.requireView()
        await { root.findViewById<SwitchCompat>(ResourceIds.id.switch_group) != null }
        val switches = ArrayList<SwitchCompat>()
        fun collect(v: android.view.View) {
            if (v is SwitchCompat) switches.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        assertEquals(3, switches.size)
        assertNotNull(activity.supportActionBar)
    }
}
