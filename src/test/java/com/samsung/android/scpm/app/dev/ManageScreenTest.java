/*
 * Drives the app end to end against a loopback cloud that serves one policy and one product, then
 * opens the manage activity and reads what it lists. The test installs a calling package that
 * holds the read permission, reports Wi-Fi, registers and initializes the app through the policy
 * provider, and runs the periodic worker once so the policy is downloaded. It then initializes the
 * product feature and requests one model code, polling the recorded broadcasts until the product
 * update action appears. Only after the calling uid is reset does it build the activity, click the
 * version entry ten times and walk the preference tree for the expected summaries.
 */
package com.samsung.android.scpm.app.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonObject;
import com.samsung.android.scpm.configuration.ConfigurationPeriodicWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import app.registration.RegistrationDb;
import cloud.CloudServer;
import cloud.PolicyService;
import cloud.ProductService;
import testing.AppRunner;
import testing.Host;

/** The developer's manage screen lists the policies and products the app got from the cloud. */
@RunWith(AppRunner.class)
public class ManageScreenTest {
    /**
     * The package the caller is installed under, named as the receiver in every request.
     */
    private static final String CALLER = "com.example.manage";
    /**
     * The app id shared by the records put into both cloud services and by every provider call.
     */
    private static final String APP_ID = "manageapp1";

    /**
     * Depth-first walk that appends every non-null summary in the group and in all nested groups,
     * so the assertions need not know where the fragment places each entry.
     */
    private static void collect(PreferenceGroup group, List<String> summaries) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference.getSummary() != null) {
                summaries.add(preference.getSummary().toString());
            }
            // Nested categories are groups themselves; recursing here reaches the entries listed
            // under them.
            if (preference instanceof PreferenceGroup) {
                collect((PreferenceGroup) preference, summaries);
            }
        }
    }

    @Test
    public void tenTapsOnTheVersionListTheStoredPolicyAndProduct() throws Exception {
        PolicyService policies = new PolicyService();
        ProductService products = new ProductService();
        // register returns the server itself, so both services are mounted before start; the
        // finally block stops the server even when an assertion fails.
        CloudServer cloud = new CloudServer().register(PolicyService.PATH, policies).register(ProductService.PATH, products).start();
        try {
            Context context = Host.context();
            // The periodic worker is built through WorkManager, which must be initialized for
            // tests before any work is created.
            WorkManagerTestInitHelper.initializeTestWorkManager(context);
            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            // A capability set with only the Wi-Fi transport, attached to the active network, so
            // the app's network checks see Wi-Fi.
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            PackageInfo info = new PackageInfo();
            info.packageName = CALLER;
            // The caller gets a fixed signature and the granted READ_SCPM permission; the uid
            // mapping and calling uid below make provider calls appear to come from this package.
            info.signatures = new Signature[]{new Signature("0102030405")};
            info.requestedPermissions = new String[]{"com.samsung.android.permission.READ_SCPM"};
            info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
            shadowOf(context.getPackageManager()).installPackage(info);
            shadowOf(context.getPackageManager()).setPackagesForUid(10240, CALLER);
            ShadowBinder.setCallingUid(10240);

            // a policy: registered, initialized, downloaded by the periodic worker
            policies.put(APP_ID, "blocklist", 3, "json", "{\"blocked\":[]}".getBytes(StandardCharsets.UTF_8));
            Bundle register = new Bundle();
            register.putString("appId", APP_ID);
            register.putString("packageName", CALLER);
            register.putString("receiverPackageName", CALLER);
            Host.call("com.samsung.android.scpm.policy", "register", null, register);
            // The register call stores a token for the app id; it is read back from the
            // registration table because initialize and the product calls take the token, not the
            // app id.
            String token = RegistrationDb.queryValue("token", "appId", APP_ID);
            Bundle initialize = new Bundle();
            initialize.putString("token", token);
            initialize.putString("version", "1.0.0");
            initialize.putString("receiverPackageName", CALLER);
            Host.call("com.samsung.android.scpm.policy", "initialize", null, initialize);
            // doWork runs the worker directly with the periodic reason, so the policy is
            // downloaded and stored before the screen is opened.
            assertEquals(ListenableWorker.Result.success(), TestWorkerBuilder.from(context, ConfigurationPeriodicWorker.class, Executors.newSingleThreadExecutor())
                    .setInputData(new Data.Builder().putString("reason", "periodic").build()).build().doWork());

            // a product the app asked for
            JsonObject fields = new JsonObject();
            fields.addProperty("modelName", "Galaxy M");
            fields.addProperty("marketingName", "Galaxy M 17");
            fields.addProperty("modifiedDate", "2024-05-01");
            products.putProduct(APP_ID, "SM-M170", fields);
            products.putImage(APP_ID, "SM-M170", "front", "Front view", "png", new byte[]{1, 2, 3});
            Bundle request = new Bundle();
            request.putString("token", token);
            request.putString("appId", APP_ID);
            request.putString("receiverPackageName", CALLER);
            // Unlike the policy calls, which pass null, the product calls pass this app's own
            // package name as the arg.
            Host.call("com.samsung.android.scpm.product", "initialize", context.getPackageName(), request);
            // The same bundle is reused for requestPki, now carrying the one model code asked for.
            request.putStringArray("modelCodes", new String[]{"SM-M170"});
            Host.call("com.samsung.android.scpm.product", "requestPki", context.getPackageName(), request);
            // The product arrives asynchronously, so this polls the application's sent broadcasts
            // every 50 ms, at most 200 times (about ten seconds), until the update action for this
            // app id shows up; on timeout the loop just ends and the product summary assertion
            // below fails.
            for (int i = 0; i < 200 && Arrays.stream(shadowOf((android.app.Application) context)
                            .getBroadcastIntents().toArray(new Intent[0]))
                    .noneMatch(intent -> ("com.samsung.android.scpm.product.UPDATE." + APP_ID).equals(intent.getAction())); i++) {
                Thread.sleep(50);
            }
            // Puts the calling uid back to its default before the activity starts, so the screen's
            // own work is not seen as coming from the caller.
            ShadowBinder.reset();

            // setup drives the activity through create, start and resume, so the fragment in the
            // manage container exists when it is looked up.
            ManageActivity activity = Robolectric.buildActivity(ManageActivity.class, new Intent()).setup().get();
            ManageActivityFragment fragment = (ManageActivityFragment) activity.getSupportFragmentManager().findFragmentById(
                    com.samsung.android.scpm.R.id.manage_container);
            Preference version = fragment.findPreference("key_version");
            // The version entry's summary must be exactly "1 / 1.0.0", where 1.0.0 is the version
            // sent with initialize.
            assertEquals("1 / 1.0.0", version.getSummary().toString());
            // Ten clicks on the version entry bring up the policy and product lists; idling the
            // main looper lets posted UI work finish before the tree is read.
            for (int i = 0; i < 10; i++) {
                version.performClick();
            }
            ShadowLooper.idleMainLooper();
            List<String> summaries = new ArrayList<>();
            collect(fragment.getPreferenceScreen(), summaries);
            // A policy entry reads as its name, an opening parenthesis and a closing ", true)"; a
            // product entry starts with the model code and contains the marketing name. The
            // collected summaries serve as the failure message.
            assertTrue(summaries.toString(), summaries.stream().anyMatch(s -> s.startsWith("blocklist (") && s.endsWith(", true)")));
            assertTrue(summaries.toString(), summaries.stream().anyMatch(s -> s.startsWith("SM-M170(") && s.contains("Galaxy M 17")));
        } finally {
            cloud.stop();
        }
    }
}
