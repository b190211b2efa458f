/*
 * Runs one of two jobs on a payload whose type depends on the job. run stores a setting from a
 * Bundle in the device settings preferences. get refreshes the local devices table from the device
 * context, notifies its observers, and then hands every stored setting onward. The two jobs meet
 * in that one preferences file: get reads back what run wrote. run needs a Bundle payload and get
 * a DeviceServiceWorker, otherwise the first cast throws ClassCastException.
 */
package app.backend;

import agent.request.CacheManager;
import agent.request.CacheManagerHolder;
import agent.request.DeviceSettings;
import agent.request.DeviceUris;
import agent.request.EntryRemover;

import android.content.ContentValues;
import android.os.Bundle;

import androidx.work.ListenableWorker;

import com.samsung.scpm.pdm.deviceservice.DeviceServiceWorker;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pdm.devicecontext.DeviceInfo;
import com.samsung.scsp.pdm.devicecontext.ScspDeviceContext;
import com.samsung.scsp.pdm.settings.ScspSettings;

import java.util.ArrayList;

/**
 * The device service's work on its payload: kind 3 (run) keeps a setting that a caller sets, kind
 * 2 (get) is DeviceServiceWorker's sync with the cloud.
 */
public final class BundleTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final Object payload;

    public BundleTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        // getString returns null for a missing key. putString with a null value then removes the
        // id from the preferences instead of storing it.
        Bundle extras = (Bundle) payload;
        String id = extras.getString("id");
        String value = extras.getString("value");
        DeviceSettings.logger.i("save. id: " + id);
        // apply() writes asynchronously to a private preferences file and reports no failure.
        ContextFactory.getApplicationContext()
                .getSharedPreferences("devicesettings.preferences", 0)
                .edit()
                .putString(id, value)
                .apply();
    }

    @Override
    public Object get() {
        DeviceServiceWorker deviceServiceWorker = (DeviceServiceWorker) payload;
        // getClass() makes a null payload fail at once with NullPointerException, before any
        // network call.
        deviceServiceWorker.getClass();
        DeviceServiceWorker.logger.i("doWork");
        DeviceInfo deviceInformation = new ScspDeviceContext().getDeviceInformation();
        // The same null check applies to the holder's instance.
        CacheManagerHolder.INSTANCE.getClass();
        CacheManager.LOGGER.i("updateDevices");
        ArrayList<ContentValues> arrayList = new ArrayList<>();
        // Each device becomes one row whose column names match the table. Both times are boxed as
        // Long.
        for (DeviceInfo.Device device : deviceInformation.devices) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", device.id);
            contentValues.put("alias", device.alias);
            contentValues.put("type", device.type);
            contentValues.put("model_name", device.modelName);
            contentValues.put("model_code", device.modelCode);
            contentValues.put("os_type", device.osType);
            contentValues.put("os_version", device.osVersion);
            contentValues.put("platform_version", device.platformVersion);
            contentValues.put("country_code", device.countryCode);
            contentValues.put("sim_mcc", device.simMcc);
            contentValues.put("sim_mnc", device.simMnc);
            contentValues.put("csc", device.csc);
            contentValues.put("registration_time", Long.valueOf(device.registrationTime));
            contentValues.put("last_access_time", Long.valueOf(device.lastAccessTime));
            arrayList.add(contentValues);
        }
        // The devices table is emptied and then refilled, so it mirrors the latest list exactly.
        // An empty list leaves the table empty.
        ScpmDataBaseManager.getInstance().delete("devices", null, null);
        ScpmDataBaseManager.getInstance().bulkInsert("devices", arrayList);
        // Observers of DEVICES_URI are notified only after the new rows are inserted.
        ContextFactory.getApplicationContext().getContentResolver().notifyChange(DeviceUris.DEVICES_URI, null);
        // One ScspSettings is created here and shared by every entry the preferences walk visits.
        ScspSettings scspSettings = new ScspSettings();
        // Each stored device setting is passed to EntryRemover together with a new ScspSettings.
        ContextFactory.getApplicationContext().getSharedPreferences("devicesettings.preferences", 0)
                .getAll()
                .forEach(new EntryRemover(0, scspSettings));
        // Success is returned whenever the steps above finish. Any failure leaves as an exception
        // instead of a failure result.
        return ListenableWorker.Result.success();
    }
}
