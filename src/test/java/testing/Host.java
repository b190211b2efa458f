/*
 * Prepares the Robolectric application as a device would before a test touches it, and gives tests
 * a binder-level way to call the app's providers. context() is the entry point every helper goes
 * through. It installs the key store provider, waits once per application until the app's own
 * start threads have gone quiet, wires the account and escrow bindings and registers the
 * key-management provider. call() goes through context(), so a provider call never meets an
 * application that is still starting. The static started field is the only state kept between
 * calls.
 */
package testing;

import android.content.ComponentName;
import android.content.Context;
import android.content.IContentProvider;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.AccountApp;
import standin.AndroidKeyStoreProvider;
import standin.EscrowVault;
import standin.KmxService;

/**
 * What the device does around the app: its key store, its key-management service and escrow vault,
 * and binder calls into the app's provider.
 */
public final class Host {
    private Host() {
    }

    public static Context context() {
        AndroidKeyStoreProvider.install();
        Context application = RuntimeEnvironment.getApplication();
        awaitStart(application);
        // the account app's sign-in service answers the intent it is bound by, as on a device
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                AccountApp.bindIntent(), new ComponentName(AccountApp.PACKAGE, AccountApp.class.getName()), AccountApp.binder());
        // and so does the key-management package's escrow vault service
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                EscrowVault.bindIntent(), EscrowVault.component(), EscrowVault.binder());
        // as on a device, unbinding calls no onServiceDisconnected
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // and a connection bound with an executor is called on it, not through the main looper that
        // only the test's thread runs (a finished test's thread would wait out its bind holding the
        // key service's lock)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setBindServiceCallsOnServiceConnectedDirectly(true);
        // The provider is registered only while the authority does not yet resolve, so repeated
        // calls within one test keep the same provider instead of setting up a second one.
        if (application.getContentResolver().acquireContentProviderClient(KmxService.AUTHORITY) == null) {
            Robolectric.setupContentProvider(KmxService.class, KmxService.AUTHORITY);
        }
        return application;
    }

    /**
     * This is the application whose start has been waited out. A new test's application differs
     * from it, so awaitStart waits again for that one.
     */
    private static Context started;

    /**
     * Waits (30 s at most) until the app's start (ScpmApplication's background tasks) has finished,
     * as a device's app has settled before a test acts on it.
     */
    private static void awaitStart(Context application) {
        if (started == application) {
            return;
        }
        // settled: no start task seen in five looks in a row (a task hands on to a new thread)
        long end = System.currentTimeMillis() + 30000;
        // For example, if a start thread shows up on the third look, quiet goes back to 0, so five
        // clean looks (at least about 100 ms) must follow it. After 30 s the loop gives up either
        // way.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            quiet = starting() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and started stays unset, so the next call to
                // context() waits again.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // This is set even when the 30 s ran out, so a start that is still running then is not
        // waited for again.
        started = application;
    }

    private static boolean starting() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // The waiting thread is skipped, so its own frames cannot keep the wait going if they
            // pass through the app's classes.
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                // A frame with one of these class-name prefixes anywhere in a thread's stack
                // counts as start work. This includes threads that the app's tasks handed work on
                // to.
                if (name.startsWith("com.samsung.android.scpm.app.") || name.startsWith("com.samsung.scsp.common.ScspApplication")
                        || name.startsWith("com.samsung.scsp.common.SystemMonitors")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A calling app's ContentResolver.call, as the binder hands it to the provider's transport. */
    public static Bundle call(String authority, String method, String arg, Bundle extras) throws Exception {
        // Going through context() first means the application has settled and the key-management
        // provider exists before the call.
        Context context = context();
        IContentProvider provider = context.getContentResolver().acquireProvider(authority);
        // The provider's IContentProvider is called directly, as a binder call would arrive,
        // rather than through ContentResolver.call. The attribution source is the application's
        // own.
        return provider.call(context.getAttributionSource(), authority, method, arg, extras);
    }
}
