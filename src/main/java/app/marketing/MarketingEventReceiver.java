package app.marketing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import util.Logger2;
import task.CommonTask;
import task.ScreenOnTimeData;
import app.marketing.util.MarketingTask;
import com.samsung.android.sdk.smp.task.STask$MarketingAction;
import smp.core.SmpHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The push SDK's screen-unlock receiver (kind 1): target holds the CommonTask whose screen-on
 * time entries are checked on each unlock. Its other role, Firebase messaging's connectivity
 * re-sync (kind 0), is in MarketingEventReceiverRoles.java, out of the build.
 */
public final class MarketingEventReceiver extends BroadcastReceiver {
    // 0: waits for connectivity to resume a sync task; 1: reacts to screen unlock for marketing tasks
    public final int kind;
    /**
     * For kind 1 it is the CommonTask whose time entries are checked.
     */
    public Object target;

    public MarketingEventReceiver(CommonTask task) {
        super();
        this.kind = 1;
        this.target = task;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            // Every kind other than 0 lands here.
            default:
                Logger2.info("b", "screen unlock");
                CommonTask commonTask = (CommonTask) this.target;
                HashMap hashMap = (HashMap) commonTask.timeDataMap;
                // the keys are copied: an entry handled here is removed from the map
                for (String str : new ArrayList<String>(hashMap.keySet())) {
                    ScreenOnTimeData screenOnTimeData = (ScreenOnTimeData) ((HashMap) commonTask.timeDataMap).get(str);
                    if (screenOnTimeData == null) {
                        Logger2.errorWithId("b", str, "fail to get timedata");
                    } else if (System.currentTimeMillis() > screenOnTimeData.endTime) {
                        Logger2.logWithId("b", str, "already passed screen on end time");
                        CommonTask.removeTimeEntry(commonTask, context, str);
                    } else if (CommonTask.isWithinDisplayWindow(screenOnTimeData.startHour, screenOnTimeData.startMinute, screenOnTimeData.endHour, screenOnTimeData.endMinute)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("marketing_sub_action", "screen_on_fired");
                        SmpHelper.dispatchService(context, new MarketingTask(STask$MarketingAction.SCREEN_ON, bundle, str));
                        CommonTask.removeTimeEntry(commonTask, context, str);
                    } else {
                        Logger2.logWithId("b", str, "not yet display time. keep on waiting screen on event");
                    }
                }
                return;
        }
    }
}
