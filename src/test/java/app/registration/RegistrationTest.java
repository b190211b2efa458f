/*
 * Drives the provider's registration methods through Host.call as a fake calling package, then
 * reads the registration table directly to see what was stored. caller installs that package and
 * points the Binder calling uid at it, and tearDown resets the uid so no later test inherits it.
 * Each case checks both the rcode answered and the number of rows written for the app id.
 */
package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.DependencyFactory;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBinder;

import testing.Host;

/** A calling app registers with the provider under its app id, and unregisters. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private static final String PAM = "com.samsung.android.scpm.pam";
    private static final String DEVICESERVICE = "com.samsung.android.scpm.deviceservice";
    private static final String READ_SCPM = "com.samsung.android.permission.READ_SCPM";
    private static final String CALLER = "com.example.caller";
    private static final int CALLER_UID = 10234;
    private Context context;

    @Before
    public void setUp() {
        context = Host.context();
    }

    @After
    public void tearDown() {
        ShadowBinder.reset();
    }

    /** The calling app as the package manager knows it: its uid, version, signature and permissions. */
    private void caller(String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = CALLER;
        info.versionName = "2.4.1";
        info.signatures = new Signature[]{new Signature("0102030405")};
        info.requestedPermissions = permissions;
        // Each requested permission gets one flag, all marked granted, so every permission passed
        // in counts as held; with no arguments the package holds none.
        info.requestedPermissionsFlags = new int[permissions.length];
        java.util.Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        // The uid-to-package mapping and the calling uid together make CALLER the package the
        // provider sees behind each call.
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(CALLER_UID, CALLER);
        ShadowBinder.setCallingUid(CALLER_UID);
    }

    private static Bundle request(String appId) {
        Bundle extras = new Bundle();
        extras.putString("appId", appId);
        extras.putString("packageName", CALLER);
        return extras;
    }

    private static int rows(String appId) {
        // Counts rows by appId directly in the table, without going through RegistrationDb, and
        // closes the cursor when done.
        try (CursorHolder cursor = ScpmDataBaseManager.getInstance().query("registration", null, "appId = ?", new String[]{appId}, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void registersOnceAndKeepsItsToken() throws Exception {
        caller(READ_SCPM);
        Bundle first = Host.call(PAM, "register", null, request("app0000001"));
        assertTrue(Result.isSuccess(first));
        String token = first.getString("token");
        assertNotNull(token);
        // The token maps back to the app id it was issued for.
        assertEquals("app0000001", RegistrationDb.getAppId(token));
        assertEquals(CALLER, RegistrationDb.queryValue("packageName", "appId", "app0000001"));
        assertEquals("2.4.1", RegistrationDb.queryValue("appVersion", "appId", "app0000001"));
        // The stored signature is expected to equal the sha256bytes digest of the package's
        // signature bytes.
        assertEquals(UtilityFactory.get().sha256bytes.apply(new Signature("0102030405").toByteArray()),
                RegistrationDb.queryValue("appSignature", "appId", "app0000001"));

        // registering again keeps the token and the one row
        assertEquals(token, Host.call(PAM, "register", null, request("app0000001")).getString("token"));
        assertEquals(1, rows("app0000001"));
        // unregister answers success and leaves the registration as it is
        assertTrue(Result.isSuccess(Host.call(PAM, "unregister", null, request("app0000001"))));
        assertEquals(token, RegistrationDb.queryValue("token", "appId", "app0000001"));

        // a feature without its own register handler: the common handler records the app, and the
        // provider answers that the feature has no such method
        assertEquals(80400000, Host.call(DEVICESERVICE, "register", null, request("app0000002")).getInt("rcode"));
        // The row is written even though the answer is 80400000.
        assertEquals(1, rows("app0000002"));
    }

    @Test
    public void callersMustQualifyAndNameTheirAppIdRightly() throws Exception {
        caller(READ_SCPM);
        // an app id must be ten characters
        Bundle invalid = Host.call(PAM, "register", null, request("app000003"));
        assertEquals(80000000, invalid.getInt("rcode"));
        assertEquals(0, rows("app000003"));

        // the package must be the caller's own
        Bundle other = request("app0000004");
        other.putString("packageName", "com.example.someone.else");
        // The call still comes from CALLER's uid, so naming another package must fail with
        // 80100000 and leave no token.
        assertEquals(80100000, Host.call(PAM, "register", null, other).getInt("rcode"));
        assertNull(RegistrationDb.queryValue("token", "appId", "app0000004"));

        // and hold READ_SCPM
        caller();
        assertEquals(70000002, Host.call(PAM, "register", null, request("app0000004")).getInt("rcode"));
        // This is the same app id as the rejected call above, so zero rows shows that neither
        // refusal stored anything.
        assertEquals(0, rows("app0000004"));
    }
}
