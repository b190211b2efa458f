/*
 * Exercises the provider's call routing, the file cipher, the fault barrier and the database
 * manager inside Robolectric, all reached through Host. Every provider call goes through Host.call
 * on the policy authority and returns a bundle whose "rcode" and "rmsg" keys carry the outcome.
 * Handlers are registered on the shared DependencyFactory, so the routing test removes each
 * handler it adds; otherwise later calls would still reach them. The database test makes one
 * provider call before it asks ScpmDataBaseManager for its instance.
 */
package com.samsung.scsp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.ScspException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class ScpmProviderTest {
    /**
     * Authority passed to every Host.call; the feature handler keys below begin with its last
     * segment, "policy".
     */
    private static final String POLICY = "com.samsung.android.scpm.policy";

    @Test
    public void unregisteredMethodIsNotFound() throws Exception {
        Bundle result = Host.call(POLICY, "nothingHere", null, new Bundle());
        // A method with no handler gets this exact code, and a message that puts the method name
        // in braces.
        assertEquals(80400000, result.getInt("rcode"));
        assertEquals("Not found. {nothingHere} is not found.", result.getString("rmsg"));
    }

    /**
     * Returns a handler that records the arg it received in seen, keyed by the extras' "name"
     * value. It answers with the given Result's bundle, tagged "from" with that same name. The
     * common and when handlers below both get "when" as that name, so the check on seen only shows
     * that "arg" reached at least one of them.
     */
    private static ProviderCallFunction answering(Result result, Bundle seen) {
        return new ProviderCallFunction() {
            @Override
            public Bundle apply(String arg, Bundle extras) {
                seen.putString(extras.getString("name"), arg);
                Bundle bundle = result.bundle();
                bundle.putString("from", extras.getString("name"));
                return bundle;
            }
        };
    }

    @Test
    public void commonWhenAndDirectHandlersRouteAsTheProviderSays() throws Exception {
        // The registry the provider consults; whatever is added here stays for every later call
        // until it is removed.
        DependencyFactory factory = DependencyFactory.get();
        Bundle seen = new Bundle();
        factory.addCallCommonMethod("route", answering(new Result(), seen));
        // Feature handlers are keyed "policy/route", while the common handler is keyed by the bare
        // method name "route".
        factory.addCallWhenMethod("policy/route", answering(new Result(), seen));
        Bundle extras = new Bundle();
        extras.putString("name", "when");
        // a when-handler's success returns the common handler's result
        Bundle result = Host.call(POLICY, "route", "arg", extras);
        assertTrue(Result.isSuccess(result));
        assertEquals("arg", seen.getString("when"));

        // a failing common handler stops the call before the feature's handlers
        factory.addCallCommonMethod("route", answering(new Result(40000000, "refused"), seen));
        assertEquals(40000000, Host.call(POLICY, "route", "arg", extras).getInt("rcode"));

        // a direct handler's bundle replaces the common result
        factory.callCommonMethods.remove("route");
        factory.callWhenMethods.remove("policy/route");
        factory.addCallMethod("policy/route", answering(new Result(20000000, "direct"), seen));
        assertEquals("direct", Host.call(POLICY, "route", "arg", extras).getString("rmsg"));
        factory.callMethods.remove("policy/route");
    }

    @Test
    public void cipherEncryptsAndDecryptsAFile() throws Exception {
        File dir = Host.context().getFilesDir();
        File plain = new File(dir, "plain");
        File sealed = new File(dir, "sealed");
        File opened = new File(dir, "opened");
        byte[] data = "twenty bytes of text".getBytes();
        Files.write(plain.toPath(), data);
        ScspCipher cipher = ScspCipher.create(Host.context(), "app");
        assertTrue(cipher.encrypt(plain, sealed));
        // For the 20-byte input the sealed file must be exactly 1 + 16 + 32 = 49 bytes.
        assertEquals(1 + 16 + 32, sealed.length());
        assertTrue(cipher.decrypt(sealed, opened));
        assertArrayEquals(data, Files.readAllBytes(opened.toPath()));

        // once the key is cleared, what it sealed no longer opens
        cipher.clear();
        // With the second argument true, run catches whatever decrypt throws, so a failure yields
        // a Result whose success is false instead of ending the test.
        assertFalse(FaultBarrier.run(() -> cipher.decrypt(sealed, opened), true).success);
    }

    @Test
    public void faultBarrierTurnsAThrowIntoItsDefault() {
        // get hands back the fallback as obj when its supplier throws. run copies an
        // ScspException's rcode and rmsg into the Result, while an IOException leaves rcode at 0.
        assertEquals("fallback", FaultBarrier.get(() -> {
            throw new IllegalStateException("boom");
        }, "fallback", true).obj);
        Result result = FaultBarrier.run(() -> {
            throw new ScspException(40100002, "token expired");
        }, true);
        assertEquals(40100002, result.rcode);
        assertEquals("token expired", result.rmsg);
        assertEquals(0, FaultBarrier.run(() -> {
            throw new java.io.IOException("io");
        }, true).rcode);
    }

    @Test
    public void databaseHelperCreatesItsTables() throws Exception {
        // A provider call comes before getInstance, so the manager is used only after the provider
        // has handled a call.
        Host.call(POLICY, "nothingHere", null, new Bundle());
        ContentValues values = new ContentValues();
        values.put("appId", "app1");
        values.put("version", "3");
        ScpmDataBaseManager manager = ScpmDataBaseManager.getInstance();
        assertTrue(manager.insert("configuration", values) > 0);
        // try-with-resources closes the CursorHolder even when an assertion fails.
        try (CursorHolder cursor = manager.query("configuration", null, "appId = ?", new String[]{"app1"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertEquals("3", cursor.getString("version", null));
            // lastSyncTime was never put, so 0 is expected whether it comes from the column itself
            // or from the given default.
            assertEquals(0L, cursor.getLong("lastSyncTime", 0L));
        }
        // delete returns the number of rows removed; exactly 1 also leaves the table without app1
        // for later tests.
        assertEquals(1, manager.delete("configuration", "appId = ?", new String[]{"app1"}));
    }
}
