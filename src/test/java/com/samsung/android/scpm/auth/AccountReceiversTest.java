/*
 * Checks that account sign-out and the setup-wizard-complete and package-replaced broadcasts are
 * acted on by the app's receivers. The receivers hand their work on to tasks that finish later, so
 * await idles the main looper and sleeps in turns until a condition holds. startedSdkTasks drains
 * the started-service queue and keeps only the task action of intents aimed at SmpService, so each
 * call sees only the starts made since the previous call.
 */
package com.samsung.android.scpm.auth;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.sdk.smp.SmpService;
import com.samsung.android.sdk.smp.task.STask$CommonAction;
import com.samsung.scsp.framework.core.client.ClientAppTokenPreferences;
import com.samsung.scsp.plugin.account.AccountInfoSupplierFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import account.AccountCache;
import standin.AccountApp;
import testing.AppRunner;
import testing.Host;

/** The account, setup-wizard and update broadcasts reach the app's receivers. */
@RunWith(AppRunner.class)
public class AccountReceiversTest {
    /**
     * Tries up to 200 times, 50 ms apart, about ten seconds; the final assert fails the test if
     * the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The push SDK tasks the app started since the last look. */
    private static List<Integer> startedSdkTasks(Application application) {
        List<Integer> actions = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop consumes the queue; -1
        // marks an intent without the action extra.
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            if (SmpService.class.getName().equals(intent.getComponent().getClassName())) {
                actions.add(intent.getIntExtra("smp_task_action", -1));
            }
        }
        return actions;
    }

    @Test
    public void signOutClearsTheAccountsCloudState() throws Exception {
        Application application = (Application) Host.context();
        AccountApp.signIn(application, "someone@example.com", "user-out", "KR", null, null);
        assertTrue(AccountInfoSupplierFactory.get().has());
        // A saved app token gives the sign-out something to clear, which the await below checks.
        ClientAppTokenPreferences.savePreferenceAsString(application, "app-token", "issued");

        AccountApp.signOut(application);
        application.sendBroadcast(new Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED"));
        // the sign-out task clears the app token first and the account data after it
        await(() -> ClientAppTokenPreferences.loadPreferenceAsString(application, "app-token") == null
                && !AccountInfoSupplierFactory.get().has());
        assertNull(AccountCache.current);
        assertTrue(!AccountInfoSupplierFactory.get().has());
    }

    @Test
    public void setupWizardAndUpdateHandTheirTasksToThePushSdk() throws Exception {
        Application application = (Application) Host.context();
        // Called once with its result ignored, to drain starts left from earlier work, so only
        // starts caused by the broadcasts below are counted.
        startedSdkTasks(application);
        // no smp id yet: the setup wizard's end starts the push SDK
        application.sendBroadcast(new Intent("com.sec.android.app.setupwizard.SETUPWIZARD_COMPLETE"));
        // Accumulates across polls because each drain removes what it reads; without it, a task
        // seen in one poll would be missing at the next check.
        List<Integer> started = new ArrayList<>();
        await(() -> {
            started.addAll(startedSdkTasks(application));
            return started.contains(STask$CommonAction.INITIALIZE.value());
        });

        application.sendBroadcast(new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        await(() -> {
            started.addAll(startedSdkTasks(application));
            return started.contains(STask$CommonAction.HANDLE_APP_UPDATE_EVENT.value());
        });
    }
}
