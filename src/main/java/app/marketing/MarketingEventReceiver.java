package app.marketing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import app.logging.Logger2;
import app.marketing.task.CommonTask;
import app.marketing.task.ScreenOnTimeData;
import app.marketing.util.MarketingTask;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.sdk.smp.task.STask;
import smp.core.SmpHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * One receiver type serving two roles, chosen by kind at construction; target holds the object for
 * that role and is cast to match it.
 */
public final class MarketingEventReceiver extends BroadcastReceiver {
    // 0: waits for connectivity to resume a sync task; 1: reacts to screen unlock for marketing tasks
    public final int kind;
    /**
     * For kind 0 this is the BackgroundSyncTask, and it is cleared to null once sync starts. For
     * kind 1 it is the CommonTask whose time entries are checked.
     */
    public Object target;

    public MarketingEventReceiver() {
        super();
        // Target must be set to a BackgroundSyncTask before registerConnectivityReceiver or
        // onReceive run, since both cast it.
        this.kind = 0;
    }

    public MarketingEventReceiver(CommonTask task) {
        super();
        this.kind = 1;
        this.target = task;
    }

    public void registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((BackgroundSyncTask) this.target).messaging.b.registerReceiver(this, intentFilter);
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                BackgroundSyncTask syncTask = (BackgroundSyncTask) this.target;
                // A broadcast arriving after target was cleared is ignored. While still offline
                // the receiver stays registered and waits for the next change.
                if (syncTask != null && syncTask.isConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    BackgroundSyncTask pendingTask = (BackgroundSyncTask) this.target;
                    FirebaseMessaging.b(0L, pendingTask);
                    ((BackgroundSyncTask) this.target).messaging.b.unregisterReceiver(this);
                    this.target = null;
                    return;
                }
                return;
            // Every kind other than 0 lands here.
            default:
                Logger2.log("b", "screen unlock");
                CommonTask commonTask = (CommonTask) this.target;
                HashMap hashMap = (HashMap) commonTask.timeDataMap;
                for (String str : (Set<String>) hashMap.keySet()) {
                    ScreenOnTimeData screenOnTimeData = (ScreenOnTimeData) ((HashMap) commonTask.timeDataMap).get(str);
                    if (screenOnTimeData == null) {
                        Logger2.logFailureForId("b", str, "fail to get timedata");
                    } else if (System.currentTimeMillis() > screenOnTimeData.endTime) {
                        Logger2.logForId("b", str, "already passed screen on end time");
                        CommonTask.removeTimeEntry(commonTask, context, str);
                    } else if (CommonTask.isWithinDisplayWindow(screenOnTimeData.startHour, screenOnTimeData.startMinute, screenOnTimeData.endHour, screenOnTimeData.endMinute)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("marketing_sub_action", "screen_on_fired");
                        SmpHelper.dispatchService(context, new MarketingTask(STask.MarketingAction.SCREEN_ON, bundle, str));
                        CommonTask.removeTimeEntry(commonTask, context, str);
                    } else {
                        Logger2.logForId("b", str, "not yet display time. keep on waiting screen on event");
                    }
                }
                return;
        }
    }
}
