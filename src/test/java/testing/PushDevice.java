package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.samsung.android.scpm.auth.SmpFcmReceiverService;
import com.samsung.android.sdk.smp.SmpService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Map;

/**
 * What the device does around the push SDK: the push service starting the FCM service with a
 * message, the system starting the services the app asked for, and firing its alarms.
 */
public final class PushDevice {
    private PushDevice() {
    }

    /** The FCM push service delivers a message with this data to the app. */
    public static void deliver(Map<String, String> data) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        intent.putExtra("google.priority", "high");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        Robolectric.buildService(SmpFcmReceiverService.class, intent).create().startCommand(0, 1);
        idleMain();
    }

    /**
     * Runs the services the app started until none is left. Each runs on its own thread, as an
     * IntentService does, while the main thread goes on (Volley answers there).
     */
    public static void runServices() throws Exception {
        Application app = (Application) Host.context();
        idleMain();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !SmpService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            SmpService service = Robolectric.buildService(SmpService.class, intent).create().get();
            Intent started = intent;
            Thread worker = new Thread(() -> service.onHandleIntent(started));
            worker.start();
            while (worker.isAlive()) {
                idleMain();
                worker.join(10);
            }
            idleMain();
        }
    }

    /** Fires the alarm set for this task alarm's request code, then runs what it started. */
    public static boolean fireAlarm(int requestCode) throws Exception {
        AlarmManager alarmManager = (AlarmManager) Host.context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = shadowOf(alarmManager);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadow.getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == requestCode) {
                shadow.fireAlarm(alarm);
                runServices();
                return true;
            }
        }
        return false;
    }

    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
