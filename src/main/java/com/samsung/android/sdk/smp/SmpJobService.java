/*
 * Runs scheduled jobs (API 26 and up) by handing each one to a JobMessageHandler that works on its
 * own HandlerThread rather than the main thread. onCreate starts that thread and builds the
 * handler on its looper. onStartJob wraps the JobParameters in a message, and onDestroy clears the
 * handler's reschedule flag and quits the looper. The two volatile fields are set in onCreate and
 * nulled in onDestroy, so onStartJob must check the handler for null. onStopJob asks the system to
 * reschedule only jobs whose type falls in the marketing range.
 */
package com.samsung.android.sdk.smp;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import smp.push.JobMessageHandler;

import com.samsung.android.sdk.smp.task.STask$MarketingAction;

import util.Logger2;

@TargetApi(26)
public class SmpJobService extends JobService {
    public static final int DEFAULT_JOB_TYPE = 0;
    /**
     * Written on the main thread and read by other callbacks; volatile makes the null assignment
     * in onDestroy visible to them.
     */
    public volatile Looper looper;
    public volatile JobMessageHandler messageHandler;

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger2.debug("SmpJobService", "onCreate");
        HandlerThread ht = new HandlerThread("SmpJobService");
        ht.start();
        this.looper = ht.getLooper();
        this.messageHandler = new JobMessageHandler(this, this.looper);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger2.debug("SmpJobService", "onDestroy");
        if (this.messageHandler != null) {
            this.messageHandler.reschedule = false;
            this.messageHandler = null;
        }

        if (this.looper != null) {
            // Quitting the looper ends the HandlerThread, and any messages still queued on it are
            // discarded.
            this.looper.quit();
            this.looper = null;
        }
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        if (this.messageHandler == null) {
            Logger2.alert("SmpJobService", "already destroyed");
            // Returns true without queuing any work once the handler has been released.
            return true;
        } else {
            Message msg = this.messageHandler.obtainMessage();
            // The handler receives the job id through what and the full JobParameters under the
            // "JOBPARAMS" key.
            msg.what = params.getJobId();
            Bundle bundle = new Bundle();
            bundle.putParcelable("JOBPARAMS", params);
            msg.setData(bundle);
            this.messageHandler.sendMessage(msg);
            return true;
        }
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        Logger2.info("SmpJobService", "onStopJob - " + params.getJobId());
        // The job type is the id modulo 10000000, so an id of 20000003 gives type 3.
        int jobType = params.getJobId() % 10000000;
        // Types from BASIC (inclusive) up to CLEAR (exclusive) count as marketing jobs; returning
        // true asks the system to reschedule them, and every other type is dropped.
        if (jobType < STask$MarketingAction.BASIC.value() || jobType >= STask$MarketingAction.CLEAR.value()) {
            return false;
        }
        Logger2.info("SmpJobService", "[" + params.getJobId() + "] reschedule marketing job");
        return true;
    }
}
