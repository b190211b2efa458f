/*
 * Background IntentService that rebuilds a CommonTask from the intent extras and passes it, with
 * the application context, to SmpActionHandler; intents are handled one at a time on the service's
 * worker thread, and intents without extras are ignored.
 */
package com.samsung.android.sdk.smp;

import smp.handler.SmpActionHandler;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import task.CommonTask;

/**
 * IntentService for common SMP actions.
 */
public class SmpService extends IntentService {
    public SmpService() {
        super("SmpService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        CommonTask smpTask = CommonTask.fromBundle(bundle);
        SmpActionHandler.handleCommonAction(this.getApplicationContext(), smpTask);
    }
}
