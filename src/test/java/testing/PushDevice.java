/*
 * Drives the device side of the push SDK by hand, because under Robolectric nothing starts
 * services, runs jobs or fires alarms on its own. deliver() starts the FCM receiver service with a
 * message intent, and the app then asks for services, jobs and alarms. runServices(), runJobs()
 * and fireAlarm() carry those out, and each ends by running whatever services they started in
 * turn. The JobQueue shadow records enqueued work items by job id, so runJobs() can hand them back
 * through a fake job callback. Every step idles the main looper, so posted callbacks run between
 * steps.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.IJobCallback;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.samsung.android.scpm.auth.SmpFcmReceiverService;
import com.samsung.android.sdk.smp.SmpJobService;
import com.samsung.android.sdk.smp.SmpService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the device does around the push SDK: the push service starting the FCM service with a
 * message, the system starting the services the app asked for, running its jobs and firing its
 * alarms.
 */
public final class PushDevice {
    /** The popup's foreground service while it runs. */
    private static ServiceController<service.SmpService> popupService;

    private PushDevice() {
    }

    /** The FCM push service delivers a message with this data to the app. */
    public static void deliver(Map<String, String> data) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        intent.putExtra("google.priority", "high");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // startCommand(0, 1) passes no flags and start id 1. A fresh service is built for each
        // delivery and is never destroyed here.
        Robolectric.buildService(SmpFcmReceiverService.class, intent).create().startCommand(0, 1);
        // Runs what the service posted to the main thread, so that work is done before deliver
        // returns.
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
        // Started intents are taken one at a time, in order. Services started while a worker runs
        // join the same queue, so this loop also handles them before it returns.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // An implicit intent names no class to build, so it is dropped.
            if (intent.getComponent() == null) {
                continue;
            }
            // Two services share the simple name SmpService. The app's popup service in package
            // service is kept running between starts, while the push SDK's service below runs as a
            // one-shot worker.
            if (service.SmpService.class.getName().equals(intent.getComponent().getClassName())) {
                startPopupService(app, intent);
                continue;
            }
            // Any other service the app started is dropped without being run.
            if (!SmpService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            // The service is only created and onStartCommand never runs. Instead, onHandleIntent
            // is called directly on a thread of its own, as an IntentService's worker would be.
            SmpService service = Robolectric.buildService(SmpService.class, intent).create().get();
            Intent started = intent;
            Thread worker = new Thread(() -> service.onHandleIntent(started));
            worker.start();
            // While the worker lives, the main looper is idled about every 10 ms. Otherwise a
            // worker waiting on an answer posted to the main thread, such as a Volley response,
            // would wait forever, because this thread is the one that runs the main looper.
            while (worker.isAlive()) {
                idleMain();
                worker.join(10);
            }
            // One more idle runs what the worker posted just before it ended.
            idleMain();
        }
    }

    /** A foreground service keeps running between its starts, until it stops itself. */
    private static void startPopupService(Application app, Intent intent) {
        // The controller is rebuilt when none is kept or when the kept one belongs to an earlier
        // test's application, so a service left over from one test never serves the next.
        if (popupService == null || popupService.get().getApplication() != app) {
            popupService = Robolectric.buildService(service.SmpService.class, intent).create();
        }
        // Each start delivers its intent to the same running service, as repeated startService
        // calls do to a live service.
        popupService.withIntent(intent).startCommand(0, 1);
        idleMain();
        // A service that called stopSelf is destroyed and forgotten, so the next start creates it
        // anew.
        if (shadowOf(popupService.get()).isStoppedBySelf()) {
            popupService.destroy();
            popupService = null;
        }
    }

    /**
     * Runs the jobs the app enqueued work for, as the job scheduler does: the job service takes
     * the job's work items one by one and finishes the job; then what they started runs.
     */
    public static void runJobs() throws Exception {
        Map.Entry<Integer, Deque<JobWorkItem>> job;
        // Each round takes one job id with all work queued for it so far. Work enqueued while that
        // job runs goes into a new entry and is picked up by a later round.
        while ((job = JobQueue.next()) != null) {
            Deque<JobWorkItem> work = job.getValue();
            Binder binder = new Binder();
            // This proxy stands in for the scheduler's callback. dequeueWork hands out the queued
            // items in order and returns null once they are gone, telling the job service that no
            // work is left. completeWork reports success, and every other call, such as the job's
            // finish, is answered with null.
            IJobCallback callback = (IJobCallback) Proxy.newProxyInstance(IJobCallback.class.getClassLoader(),
                    new Class<?>[] {IJobCallback.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "dequeueWork":
                                return work.poll();
                            case "completeWork":
                                return true;
                            case "asBinder":
                                return binder;
                            default:
                                return null;
                        }
                    });
            // Attaching the proxy as the binder's local interface means that code turning the
            // JobParameters' binder back into an IJobCallback gets this proxy rather than a remote
            // stub.
            binder.attachInterface(callback, IJobCallback.class.getName());
            ServiceController<SmpJobService> controller = Robolectric.buildService(SmpJobService.class).create();
            // The job id comes from the queue entry, and the remaining constructor arguments are
            // left empty.
            controller.get().onStartJob(new JobParameters(binder, null, job.getKey(), null, null, null, 0, false, false, false, null, null, null));
            long end = System.currentTimeMillis() + 60_000;
            // Waits up to 60 s for the service to report the job finished, idling the main looper
            // between checks so the service's main-thread steps can run. A job that never finishes
            // is destroyed anyway after the timeout.
            while (!shadowOf(controller.get()).getIsJobFinished() && System.currentTimeMillis() < end) {
                idleMain();
                Thread.sleep(10);
            }
            controller.destroy();
            // Services the job started run before the next job is taken.
            runServices();
        }
    }

    /** The device's job scheduler, which keeps the work the app enqueued until its job runs. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Maps each job id to its work items in enqueue order, and insertion order makes next()
         * hand out the job enqueued first. The map is locked on itself because app threads enqueue
         * while the test thread drains it.
         */
        private static final Map<Integer, Deque<JobWorkItem>> queued = new LinkedHashMap<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            synchronized (queued) {
                queued.computeIfAbsent(job.getId(), id -> new ArrayDeque<>()).add(work);
            }
            // The work is also passed on, so the shadow scheduler keeps its usual record of the
            // job.
            return super.enqueue(job, work);
        }

        static Map.Entry<Integer, Deque<JobWorkItem>> next() {
            synchronized (queued) {
                for (Integer id : queued.keySet()) {
                    // Returns on the first key and removes it, so the iteration stops before the
                    // map changes under it. An empty map gives null.
                    return Map.entry(id, queued.remove(id));
                }
                return null;
            }
        }

        /**
         * Robolectric runs resetters between tests, so work that one test enqueued is not run by
         * the next.
         */
        @Resetter
        public static void reset() {
            synchronized (queued) {
                queued.clear();
            }
        }
    }

    /** The user unlocks the screen; then what the app started runs. */
    public static void unlock() throws Exception {
        // The broadcast reaches receivers through the main looper, which runServices idles first,
        // so the services those receivers start are then run too.
        Host.context().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        runServices();
    }

    /** Fires the alarm set for this task alarm's request code, then runs what it started. */
    public static boolean fireAlarm(int requestCode) throws Exception {
        AlarmManager alarmManager = (AlarmManager) Host.context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = shadowOf(alarmManager);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadow.getScheduledAlarms()) {
            // The first scheduled alarm whose PendingIntent carries the request code is fired.
            // Alarms set with a listener have no operation and never match.
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == requestCode) {
                shadow.fireAlarm(alarm);
                runServices();
                return true;
            }
        }
        // When no alarm matches, nothing fires and no service runs.
        return false;
    }

    /**
     * Runs the main-looper tasks that are due now without moving the looper's clock forward, so
     * delayed posts stay queued.
     */
    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
