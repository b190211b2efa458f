/*
 * Follows account data from the account app through AuthFunction and ScspAccountUtil into request
 * headers, and into an encrypted cache in ScspAccountPluginPreferences. start attaches the context
 * and signs out, so every test begins with no account. Each test then clears ScspAccountUtil and
 * signs out again, so cached data and preferences do not carry over. Because the cache is written
 * after get returns, the tests poll, idle the main looper and sleep before they read it back. The
 * second test checks that an account-app error is kept, and that only listed codes set the
 * cool-down begin time.
 */
package com.samsung.scsp.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.samsung.scsp.common.AuthFunction;
import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.android.scpm.app.OkHttpNetworkFunction;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.Scsp;
import com.samsung.scsp.framework.core.ScspSuppliers;
import com.samsung.scsp.framework.core.network.HeaderSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.AccountApp;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class ScspAccountPluginTest {
    /**
     * ContextFactory gets the context before any plugin call that needs it.
     */
    private static Context start() throws Exception {
        Context context = Host.context();
        ContextFactory.attachApplicationContext(context);
        // the account plugin and Scsp with the account are the app's start's (ScpmApplication)
        AccountApp.signOut(context);
        return context;
    }

    @Test
    public void accountDataComesFromTheAccountAppOnceSignedIn() throws Exception {
        Context context = start();
        AuthFunction auth = AuthFunctionFactory.get();
        SContextHolder cloud = new SContextHolder("test", "1", null, true);

        // not signed in: no account, and the cloud's requests go without one
        assertFalse(auth.hasAccount());
        assertFalse(ScspAccountUtil.get().verify());
        assertNull(auth.getUserId());
        // With no account, the common headers leave out the access token entirely.
        assertFalse(HeaderSetup.commonHeader(cloud, null).containsKey(HeaderSetup.X_SC_ACCESS_TOKEN));

        // Signs in with login id, user id and country code; the two nulls are passed as they
        // stand.
        AccountApp.signIn(context, "someone@example.com", "user-1", "KR", null, null);
        assertTrue(auth.hasAccount());
        assertEquals("someone@example.com", auth.getAccount().name);
        ScspAccountData data = ScspAccountUtil.get();
        assertTrue(data.verify());
        assertEquals("user-1", auth.getUserId());
        assertEquals("KR", auth.getCountryCode());
        assertEquals("someone@example.com", data.loginId);
        assertEquals(data.accessToken, auth.getAccountToken());
        Map<String, String> headers = HeaderSetup.commonHeader(cloud, null);
        assertEquals(data.accessToken, headers.get(HeaderSetup.X_SC_ACCESS_TOKEN));
        assertEquals("user-1", headers.get(HeaderSetup.X_SC_UID));

        // the data is kept encrypted, for its own login id
        ScspAccountPluginPreferences preferences = ScspAccountPluginPreferences.get();
        // Waits at most 100 × 20 ms = 2 s for the loginId preference to be written, and stops as
        // soon as it is set.
        for (int i = 0; i < 100 && preferences.loginId.get() == null; i++) {
            Thread.sleep(20);
        }
        // and then read from the cache: the account app is not asked again, and nothing failed
        int binds = Shadows.shadowOf((Application) context).getUnboundServiceConnections().size();
        // Idling the looper and sleeping let any pending work finish before the comparison.
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertEquals(data.accessToken, ScspAccountUtil.get().accessToken);
        assertEquals("someone@example.com", preferences.loginId.get());
        assertEquals(binds, Shadows.shadowOf((Application) context).getUnboundServiceConnections().size());
        String stored = preferences.accountData.get();
        assertNotNull(stored);
        // The stored value must not contain the token in clear; only convertBytes followed by
        // ScspPluginCipher.decrypt gives back JSON that holds it.
        assertFalse(stored.contains(data.accessToken));
        assertEquals("someone@example.com", preferences.loginId.get());
        ScspPluginCipher cipher = new ScspPluginCipher();
        String json = new String(cipher.decrypt(cipher.convertBytes(stored)), StandardCharsets.UTF_8);
        assertTrue(json.contains(data.accessToken));

        // Clearing the cache and signing out must leave nothing that verifies, and must remove the
        // stored account data.
        ScspAccountUtil.clear();
        AccountApp.signOut(context);
        assertFalse(ScspAccountUtil.get().verify());
        assertNull(preferences.accountData.get());
    }

    @Test
    public void anErrorOfTheAccountAppIsKeptAndItsListedCodesCoolDown() throws Exception {
        Context context = start();
        AccountApp.signIn(context, "other@example.com", "user-2", "US", null, null);
        // From here on the account app answers with this error code instead of account data.
        AccountApp.refuse("SAC_0999");
        ScspAccountData refused = ScspAccountUtil.get();
        assertFalse(refused.verify());
        assertFalse(refused.result);
        assertEquals("SAC_0999", refused.errorCode);
        // SAC_0999 is kept as the error but is not a cool-down code, so the begin time stays 0.
        assertEquals(0, ScspAccountPluginPreferences.get().errorCoolDownBeginTime.get());

        // a code not listed leaves requests open; a listed one starts the cool-down
        AccountApp.refuse("SAC_0401");
        assertEquals("SAC_0401", ScspAccountUtil.get().errorCode);
        assertTrue(ScspAccountPluginPreferences.get().errorCoolDownBeginTime.get() > 0);
        // Even after the account app stops refusing, verify still fails: the error state set above
        // outlasts the refusal.
        AccountApp.refuse(null);
        assertFalse(ScspAccountUtil.get().verify());
        ScspAccountUtil.clear();
        AccountApp.signOut(context);
    }
}
