/*
 * Runs against the started application to confirm that startup wires every authority's provider
 * methods and configures WorkManager. The first test seeds a registration so the policy initialize
 * call has a matching token, then probes one method per authority. The second test reads the job
 * scheduler id range.
 */
package com.samsung.android.scpm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import com.samsung.scsp.error.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.registration.RegistrationDb;
import testing.AppRunner;
import testing.Host;

/** The app as the device starts it from the manifest. */
@RunWith(AppRunner.class)
public class ScpmApplicationTest {
    /**
     * Reads the arguments as alternating keys and values; an odd count throws on the missing
     * value.
     */
    private static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /** Every part's provider methods are there once the app has started; nothing else registers them. */
    @Test
    public void theStartedAppAnswersEveryPartsMethods() throws Exception {
        Context context = Host.context();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ScpmApplication);
        ContentValues values = new ContentValues();
        values.put("packageName", "com.example.policy");
        values.put("token", "start-token");
        // The token saved here is the one the initialize call presents next.
        RegistrationDb.saveRegistration("startapp", values);

        assertTrue(Result.isSuccess(Host.call("com.samsung.android.scpm.policy", "initialize", null,
                extras("token", "start-token", "version", "1.0.0", "receiverPackageName", "com.example.policy.receiver"))));
        // the other parts' methods are found (an unknown one is 80400000)
        String[][] methods = {
                {"com.samsung.android.scpm.product", "getLastError"},
                {"com.samsung.android.scpm.deviceservice", "getDevices"},
                {"com.samsung.android.scpm.keystore", "get_key_details"},
                {"com.samsung.android.scpm.pam", "register"}};
        for (String[] method : methods) {
            // Any rcode other than 80400000 passes, so an empty Bundle is enough: only whether the
            // method is found matters. The method name serves as the failure message.
            assertNotEquals(method[1], 80400000, Host.call(method[0], method[1], null, new Bundle()).getInt("rcode"));
        }
        // A control case showing that an unknown method on the same authority does answer
        // 80400000.
        assertEquals(80400000, Host.call("com.samsung.android.scpm.policy", "nothingHere", null, new Bundle()).getInt("rcode"));
    }

    /** WorkManager starts on demand with the configuration the app gives it. */
    @Test
    public void workManagerStartsWithTheAppsConfiguration() {
        Configuration configuration = WorkManagerImpl.getInstance(Host.context()).getConfiguration();
        // The expected range, 200001 to 300000, is what the app's configuration supplies.
        assertEquals(200001, configuration.getMinJobSchedulerId());
        assertEquals(300000, configuration.getMaxJobSchedulerId());
    }
}
