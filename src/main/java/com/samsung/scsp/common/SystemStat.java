/*
 * Reads device conditions that callers can check before doing work: free space on the data
 * partition, battery charge and plug state, provisioning state and idle state. Battery and plug
 * values come from the sticky battery-changed broadcast. They are cached in static fields shared
 * by all instances and fetched only while still -1, so later reads return the cached snapshot
 * until updateBatteryStatus receives a newer intent. The storage threshold is computed once per
 * instance and compared against live free space on each check.
 */
package com.samsung.scsp.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;

public class SystemStat {
    /**
     * Upper cap for the storage threshold, in bytes (500 × 1024 × 1024).
     */
    private static final long STORAGE_LOW_SIZE = 524288000L;
    private static final int LOW_BATTERY_LEVEL = 15;
    private long storageThreshold = 0;

    /**
     * -1 marks a value that has not been read yet; both lazy loaders test for it before querying
     * the broadcast.
     */
    static int usbPlugged = -1;
    static int batteryLevel = -1;
    static int batteryScale = -1;
    static boolean deviceProvisioned;

    public long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public float getBatteryLevel() {
        validateBatteryStatus();
        // Converts the raw level to a percentage; for example, level 42 on scale 100 gives 42.0.
        return (float) batteryLevel / batteryScale * 100.0f;
    }

    public long getStorageThreshold() {
        // Zero means not yet computed, so the threshold is derived on the first call and reused by
        // this instance afterward.
        if (storageThreshold == 0) {
            String path = Environment.getDataDirectory().getPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSizeLong();
            // One tenth of the partition's total size, limited by the cap. A 4 GiB partition gives
            // 429496729 bytes, which stays under the cap; a 64 GiB partition gives about 6.87 GB
            // and is cut to 524288000.
            storageThreshold = stat.getBlockCountLong() * blockSize / 10;
            if (STORAGE_LOW_SIZE < storageThreshold) {
                storageThreshold = STORAGE_LOW_SIZE;
            }
        }
        return storageThreshold;
    }

    public boolean isBatteryLow() {
        // True only below 15 percent; a level of exactly 15 counts as not low.
        return getBatteryLevel() < LOW_BATTERY_LEVEL;
    }

    public boolean isChargerConnected() {
        if (SystemStat.usbPlugged == -1) {
            Intent intent;
            // Passing a null receiver returns the current sticky battery intent without
            // registering anything; API 33 and later need the explicit exported flag on the call.
            if (Build.VERSION.SDK_INT >= 33) {
                intent = ContextFactory.getApplicationContext()
                        .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
            } else {
                intent = ContextFactory.getApplicationContext()
                        .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
            updateBatteryStatus(intent);
        }
        // Any other plug value reads as not connected, including 0 for unplugged and the -1 left
        // when no intent was returned.
        return SystemStat.usbPlugged == BatteryManager.BATTERY_PLUGGED_AC
                || SystemStat.usbPlugged == BatteryManager.BATTERY_PLUGGED_USB
                || SystemStat.usbPlugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    public boolean isDeviceProvisioned() {
        // Only a true result is cached; while the device is unprovisioned, each call queries the
        // global setting again.
        if (!deviceProvisioned) {
            deviceProvisioned = Settings.Global.getInt(
                    ContextFactory.getApplicationContext().getContentResolver(),
                    Settings.Global.DEVICE_PROVISIONED, 0) != 0;
        }
        return deviceProvisioned;
    }

    public boolean isFullDozeMode() {
        PowerManager powerManager = (PowerManager) ContextFactory.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        return powerManager.isDeviceIdleMode();
    }

    public boolean isStorageNotEnough() {
        return getStorageThreshold() > getAvailableStorage();
    }

    /**
     * Fed either by the lazy loaders or by a caller holding a fresh battery broadcast; a null
     * intent leaves the cached values untouched.
     */
    public void updateBatteryStatus(Intent intent) {
        if (intent != null) {
            SystemStat.usbPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            SystemStat.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            SystemStat.batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
    }

    private void validateBatteryStatus() {
        // Refreshes all three battery values together, so a call here also fills usbPlugged for
        // isChargerConnected.
        if (SystemStat.batteryLevel == -1) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 33) {
                intent = ContextFactory.getApplicationContext()
                        .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
            } else {
                intent = ContextFactory.getApplicationContext()
                        .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
            updateBatteryStatus(intent);
        }
    }
}
