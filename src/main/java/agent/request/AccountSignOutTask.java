/*
 * Runs the work for one Samsung account broadcast, and caseId picks which component reacts. Case 0
 * schedules device-service work on sign-in; on sign-out it cancels that work and wipes its stored
 * preferences. Any other caseId reacts only to sign-out, signing the SCSP framework out and
 * dropping cached account data. Actions that match neither string do nothing.
 */
package agent.request;

import android.content.Context;

import androidx.work.WorkManager;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.framework.core.Scsp;
import com.samsung.scsp.plugin.account.ScspAccountUtil;

import account.AccountCache;

public final class AccountSignOutTask implements Runnable {
    public final int caseId;
    public final Context context;
    public final String action;

    public AccountSignOutTask(Context context, String str, int i) {
        this.caseId = i;
        this.action = str;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String str = this.action;
        // Any caseId other than 0 falls to the default branch, so a new handler needs its own case
        // or it will act as the SCSP sign-out.
        switch (this.caseId) {
            case 0:
                // Device service: schedule work on sign-in, cancel it and clear settings on sign-out
                if ("com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED".equals(str)) {
                    DeviceServiceScheduler.schedule(context);
                } else if ("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED".equals(str)) {
                    DeviceServiceScheduler.LOGGER.i("cancel");
                    WorkManager.getInstance(context).cancelAllWorkByTag("DeviceServiceWorker");
                    // Both the one-time and the periodic tag are cancelled, so no queued
                    // device-service work of either kind runs after sign-out.
                    WorkManager.getInstance(context).cancelAllWorkByTag("DeviceServiceWorker_PERIODIC");
                    DeviceSettings.logger.i("clear.");
                    ContextFactory.getApplicationContext().getSharedPreferences("devicesettings.preferences", 0)
                            .edit().clear().apply();
                }
                return;
            default:
                if ("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED".equals(str)) {
                    Scsp.signOut(context.getApplicationContext());
                    ScspAccountUtil.clear();
                    // This is set to null after the SCSP sign-out, so later readers of
                    // AccountCache.current find no account rather than the signed-out one.
                    AccountCache.current = null;
                }
                return;
        }
    }
}
