/*
 * A task is an action plus an optional Bundle, converted to and from the bundle that intents,
 * alarms and jobs carry. fromBundle tries marketing actions before common ones, so a value both
 * know is read as marketing. One static screen-on task, its unlock receiver and its application
 * context are shared. addTimeEntry registers the receiver when the first entry arrives, and
 * removeTimeEntry unregisters it when the last one leaves, both under the class lock.
 */
package task;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.samsung.android.sdk.smp.task.STask$CommonAction;
import com.samsung.android.sdk.smp.task.STask$MarketingAction;

import java.util.HashMap;

import app.marketing.MarketingEventReceiver;
import app.marketing.util.MarketingTask;
import smp.TimeOfDay;
import util.PpmtDbHelper;

/**
 * One task of the push SDK: an action and its data. It travels in intents and alarms as a bundle
 * and comes back through fromBundle as a CommonTask or, for a marketing action, a MarketingTask.
 */
public class CommonTask {
    /** The task the unlock receiver checks, the receiver while it is registered, and their application. */
    private static CommonTask screenOnTask;
    private static MarketingEventReceiver screenOnReceiver;
    private static Context screenOnContext;

    public final PpmtDbHelper action;
    public final Object data;
    /** The screen-on time entries (ScreenOnTimeData) of the messages waiting for an unlock, by mid. */
    public final HashMap<String, ScreenOnTimeData> timeDataMap = new HashMap<>();

    public CommonTask(PpmtDbHelper action, Bundle data) {
        this.action = action;
        this.data = data;
    }

    /** The id its alarm and job are known by: one per action, one per message for marketing. */
    public int getId() {
        // Two CommonTasks with the same action get the same id, so scheduling one replaces the
        // other's alarm.
        return action.value();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("smp_task_action", action.value());
        if (data != null) {
            bundle.putBundle("smp_task_data", (Bundle) data);
        }
        return bundle;
    }

    /** null when the bundle holds no known action. */
    public static CommonTask fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // A missing action reads as -1, and the mid is read only when the value is a marketing
        // action.
        int value = bundle.getInt("smp_task_action", -1);
        Bundle data = bundle.getBundle("smp_task_data");
        STask$MarketingAction marketingAction = STask$MarketingAction.getAction(value);
        if (marketingAction != null) {
            return new MarketingTask(marketingAction, data, bundle.getString("smp_task_mid"));
        }
        STask$CommonAction commonAction = STask$CommonAction.getAction(value);
        return commonAction == null ? null : new CommonTask(commonAction, data);
    }

    /** Keeps the message's screen-on time entry and listens for the unlock while any entry is kept. */
    public static synchronized void addTimeEntry(Context context, String mid, ScreenOnTimeData timeData) {
        Context application = context.getApplicationContext();
        // A fresh shared task is started when none exists or the application context has changed,
        // so entries are kept against the current application.
        if (screenOnTask == null || screenOnContext != application) {
            screenOnTask = new CommonTask(STask$MarketingAction.SCREEN_ON, null);
            screenOnReceiver = null;
            screenOnContext = application;
        }
        screenOnTask.timeDataMap.put(mid, timeData);
        // One receiver serves all entries; later entries only join the map it checks.
        if (screenOnReceiver == null) {
            screenOnReceiver = new MarketingEventReceiver(screenOnTask);
            // ACTION_USER_PRESENT is sent when the user unlocks the device.
            application.registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        }
    }

    /** Drops the message's entry; with none left, the unlock is no longer listened for. */
    public static synchronized void removeTimeEntry(CommonTask task, Context context, String mid) {
        task.timeDataMap.remove(mid);
        // Only the shared task can unregister, and only once its map is empty and a receiver is
        // registered; removing from any other task leaves the receiver in place.
        if (task == screenOnTask && task.timeDataMap.isEmpty() && screenOnReceiver != null) {
            context.getApplicationContext().unregisterReceiver(screenOnReceiver);
            screenOnReceiver = null;
        }
    }

    /** Whether now is inside the daily window [start, end). */
    public static boolean isWithinDisplayWindow(int startHour, int startMinute, int endHour, int endMinute) {
        // Builds the two TimeOfDay ends and leaves the comparison with the current time to
        // a_2.isTimeInRangeAt.
        return kotlin.reflect.full.a_2.isTimeInRangeAt(new TimeOfDay(startHour, startMinute), new TimeOfDay(endHour, endMinute), System.currentTimeMillis());
    }
}
