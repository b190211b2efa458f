/*
 * Starts a marketing data job when a broadcast arrives and either of two values read through
 * FaultBarrier is empty. The same guards as the other receivers come first: a null intent, an
 * empty action or a disabled package returns early. The job runs on MarketingData's own executor
 * rather than the shared async one, and it receives the MarketingData singleton and the
 * application context.
 */
package com.samsung.android.scpm.auth;

import core.IndexedBooleanSupplier;

import agent.request.DispatchSupplier;

import marketing.TypeOneMarketing;

import marketing.MarketingData;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.util.StringUtil;

public class SetupWizardReceiver extends BroadcastReceiver {
    public static final int requestCode = 0;

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (UtilityFactory.get().empty.test(action) || !UtilityFactory.get().packageEnabled.test(context.getPackageName())) {
            return;
        }
        Logger.get("SetupWizardReceiver").d(new DispatchSupplier(action, 7));
        String firstValue = (String) FaultBarrier.get(new IndexedBooleanSupplier(22), null).obj;
        String secondValue = (String) FaultBarrier.get(new IndexedBooleanSupplier(23), null).obj;
        // Both values empty or just one of them empty lead to the same single job; nothing is
        // scheduled only when both are non-empty.
        if (StringUtil.isEmpty(firstValue) || StringUtil.isEmpty(secondValue)) {
            MarketingData marketingData = MarketingData.INSTANCE;
            Application applicationContext = (Application) ContextFactory.getApplicationContext();
            MarketingData.executor.execute(new TypeOneMarketing(2, marketingData, applicationContext));
        }
    }
}
