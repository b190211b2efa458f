/*
 * Runs the app end to end once and prints what a calling app and a user would see. The static
 * block starts a loopback cloud with identity, policy, product and KPS services. The test then has
 * a calling app register and initialize through the policy provider. It sets up a SAK key store,
 * the key-management package and a signed-in account, then opens the e2ee main screen from its
 * deep link and prints that screen's texts and switches. Initialize reads the token that register
 * stored, so the two calls must stay in this order.
 */
package testing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.samsung.scpm.pdm.e2ee.contract.Group;
import com.samsung.scpm.pdm.e2ee.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.UUID;

import app.registration.RegistrationDb;
import cloud.CloudServer;
import cloud.IdentityService;
import cloud.KpsService;
import cloud.PolicyService;
import cloud.ProductService;
import standin.AccountApp;
import standin.KmxService;
import standin.SakKeyStore;

/**
 * The app as a device starts it (README, "Start"): Robolectric creates ScpmApplication from the
 * manifest, a calling app's provider call is answered, and the e2ee main screen opens from its
 * deep link; what each shows is printed. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(AppRunner.class)
public class Start {
    /** The loopback cloud, up before the app starts (its address is a system property). */
    private static final CloudServer CLOUD = new CloudServer().register(IdentityService.PATH, new IdentityService())
            .register(PolicyService.PATH, new PolicyService()).register(ProductService.PATH, new ProductService());

    static {
        try {
            // KPS answers for two groups, backup and sync, each given by its group id and service
            // id.
            new KpsService().requestAfter(0).registerWith(CLOUD).group(Group.BACKUP.getId(), Group.BACKUP.getServiceId())
                    .group(Group.SYNC.getId(), Group.SYNC.getServiceId());
            CLOUD.start();
        } catch (Exception e) {
            // A failure is wrapped, so the class fails to initialize and no test runs without the
            // cloud.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // From here on, the app's start has settled and its service bindings and key-management
        // provider are wired.
        Context context = Host.context();
        // a calling app, installed with READ_SCPM, registers and initializes its policies
        PackageInfo caller = new PackageInfo();
        caller.packageName = "com.example.caller";
        caller.versionName = "1.0.0";
        caller.signatures = new Signature[]{new Signature("0102030405")};
        caller.requestedPermissions = new String[]{"com.samsung.android.permission.READ_SCPM"};
        caller.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        Shadows.shadowOf(context.getPackageManager()).installPackage(caller);
        // Uid 10200 maps to the caller's package, so a calling uid of 10200 resolves to this
        // installed package, which holds the granted permission.
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(10200, caller.packageName);
        // The provider now sees uid 10200 as the binder caller of every call below, until the
        // reset.
        ShadowBinder.setCallingUid(10200);
        Bundle register = new Bundle();
        register.putString("appId", "startapp01");
        register.putString("packageName", caller.packageName);
        register.putString("receiverPackageName", caller.packageName);
        print("policy", "register", Host.call("com.samsung.android.scpm.policy", "register", null, register));
        Bundle initialize = new Bundle();
        // The token comes from the row that register wrote for appId startapp01, so register must
        // run first.
        initialize.putString("token", RegistrationDb.queryValue("token", "appId", "startapp01"));
        initialize.putString("version", "1.0.0");
        initialize.putString("receiverPackageName", caller.packageName);
        print("policy", "initialize", Host.call("com.samsung.android.scpm.policy", "initialize", null, initialize));
        // getLastError is asked with the same bundle, token included.
        print("policy", "getLastError", Host.call("com.samsung.android.scpm.policy", "getLastError", null, initialize));
        // An unknown method, so the output shows what the provider answers for a call it has no
        // handler for.
        print("policy", "nothingHere", Host.call("com.samsung.android.scpm.policy", "nothingHere", null, new Bundle()));
        // Later calls no longer come from uid 10200.
        ShadowBinder.reset();
        // the device: a SAK key store and the key-management service; the user signs in
        KmxService.useDevice(UUID.randomUUID().toString());
        // Makes the app see SAK as the device's key store type.
        ShadowSystemProperties.override("ro.security.keystore.keytype", "sak");
        PackageInfo kmx = new PackageInfo();
        kmx.packageName = KmxService.AUTHORITY;
        kmx.applicationInfo = new ApplicationInfo();
        kmx.applicationInfo.packageName = KmxService.AUTHORITY;
        kmx.applicationInfo.enabled = true;
        // The package is installed enabled, with version code 200, under the key-management
        // authority's name, so the app finds the key-management package on the device.
        kmx.setLongVersionCode(200);
        Shadows.shadowOf(context.getPackageManager()).installPackage(kmx);
        // the device's SAK UID, which the app reads as its E2EE identity
        SakKeyStore.setUid(UUID.randomUUID().toString());
        AccountApp.signIn(context, "someone@example.com", "start-user", "KR", null, null);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("scpm://com.samsung.android.scpm/e2ee/main"));
        // The explicit class makes Robolectric build MainActivity directly, while the deep-link
        // data still rides on the intent for the activity to read.
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.samsung.scpm.pdm.e2ee.view.MainActivity");
        // setup() takes the activity through create, start and resume until it is visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Activity activity = controller.get();
        // until the screen has its switches (or 20 s)
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !hasSwitch(activity.getWindow().getDecorView()); ) {
            // Each pass moves the main looper's clock 200 ms and runs what falls due, then sleeps
            // 50 ms of real time so background threads can post their results.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        System.out.println("[start] screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        CLOUD.stop();
    }

    private static void print(String feature, String method, Bundle answer) {
        // A missing rcode prints as 0 and a missing rmsg as null.
        System.out.println("[start] call " + feature + "/" + method + " -> rcode " + answer.getInt("rcode") + ", " + answer.getString("rmsg"));
    }

    /**
     * Depth-first search for any CompoundButton, so a switch anywhere below the given view counts.
     */
    private static boolean hasSwitch(View view) {
        if (view instanceof CompoundButton) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSwitch(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CompoundButton) {
            System.out.println("[start]" + indent + "[" + (((CompoundButton) view).isChecked() ? "on" : "off") + "] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]" + indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
