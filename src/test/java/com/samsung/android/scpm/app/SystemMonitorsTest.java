/*
 * Exercises the monitors the started app registers. Battery broadcasts must update
 * SystemStatProvider, and a device name change must be patched to a local CertificateService
 * served through CloudServer. The device-name half first signs in and fakes a calling package, a
 * Wi-Fi network and a keystore call so that the device exists on the server. The finally block
 * undoes all of it.
 */
package com.samsung.android.scpm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;

import com.samsung.scsp.framework.core.identity.DeviceId;
import com.samsung.scsp.plugin.account.ScspAccountUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import cloud.CertificateService;
import cloud.CloudServer;
import scpm.core.SystemStatProvider;
import standin.AccountApp;
import testing.AppRunner;
import testing.Host;

/** The battery and device-name monitors that the started app registers. */
@RunWith(AppRunner.class)
public class SystemMonitorsTest {
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, and asserts once more at the end.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Intent battery(int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // A scale of 100 makes level a percentage; plugged 0 means no charger is connected.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        return intent;
    }

    /** Battery changes reach the battery monitor (one method: the monitors are registered once a process). */
    @Test
    public void batteryAndDeviceNameChangesReachTheirMonitors() throws Exception {
        Context context = Host.context();
        SystemStatProvider stat = new SystemStatProvider();
        context.sendBroadcast(battery(12, 0));
        ShadowLooper.idleMainLooper();
        // Rounding lets a fractional level compare equal to the whole percentage sent.
        await(() -> Math.round(stat.getBatteryLevel()) == 12);
        assertTrue(stat.isBatteryLow());
        assertFalse(stat.isChargerConnected());

        context.sendBroadcast(battery(80, BatteryManager.BATTERY_PLUGGED_USB));
        ShadowLooper.idleMainLooper();
        // Waits on both values so the check can't pass on the new level alone.
        await(() -> Math.round(stat.getBatteryLevel()) == 80 && stat.isChargerConnected());
        assertTrue(stat.isChargerConnected());

        // a new device name is patched to the certificate server for the signed-in account's device
        CertificateService service = new CertificateService();
        // register maps the service to its path before start, and the finally block stops the
        // server.
        CloudServer cloud = new CloudServer().register(CertificateService.PATH, service).start();
        try {
            AccountApp.signIn(context, "someone@example.com", "user-name", "KR", null, null);
            PackageInfo info = new PackageInfo();
            info.packageName = "com.samsung.android.mcfds";
            Shadows.shadowOf(context.getPackageManager()).installPackage(info);
            Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(10234, info.packageName);
            Shadows.shadowOf(context.getPackageManager()).setNameForUid(10234, info.packageName);
            // The uid is mapped to the package by both the package list and the name, then made
            // the calling uid, so the keystore call below is made as that package.
            ShadowBinder.setCallingUid(10234);
            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Marks the active network as Wi-Fi with the internet capability so the app treats the
            // device as online.
            Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            // the device's certificate, made on a platform app's first keystore call
            Bundle extras = new Bundle();
            extras.putByteArray("iv", new byte[12]);
            extras.putByteArray("bytes", new byte[]{1});
            extras.putString("algorithm", "aes256");
            extras.putString("bt_mac_address", "AA:BB:CC:DD:EE:17");
            extras.putByteArray("irk", new byte[16]);
            // The test expects 20000000 from this encrypt call, after which the server holds the
            // device.
            assertEquals(20000000, Host.call("com.samsung.android.scpm.keystore", "encrypt", "user", extras).getInt("rcode"));
            // The device is looked up by this device's client id under the signed-in user, and the
            // await below reads it later.
            CertificateService.Device device = service.user("user-name").devices.get(new DeviceId().getClientDeviceId());

            Settings.Global.putString(context.getContentResolver(), "device_name", "Kitchen phone");
            // The change is notified explicitly so a content observer on that setting is called.
            context.getContentResolver().notifyChange(Settings.Global.getUriFor("device_name"), null);
            ShadowLooper.idleMainLooper();
            // Passes once the server's record carries the new name.
            await(() -> "Kitchen phone".equals(device.deviceName));
        } finally {
            // Restores the calling uid, the account state and the server so later tests don't
            // inherit them.
            ShadowBinder.reset();
            ScspAccountUtil.clear();
            AccountApp.signOut(context);
            cloud.stop();
        }
    }
}
