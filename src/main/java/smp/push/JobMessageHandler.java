/*
 * Drains the work queue of a JobScheduler job on the handler's looper thread. The job parameters
 * arrive in the message data under "JOBPARAMS". The intent extras of each dequeued work item
 * become a CommonTask that SmpActionHandler handles, and then the item is marked complete. Once
 * the queue is empty and reschedule is true, the service reports the job as finished.
 */
package smp.push;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.smp.SmpJobService;

import smp.handler.SmpActionHandler;
import task.CommonTask;
import util.Logger2;

public final class JobMessageHandler extends Handler {
    public final SmpJobService service;
    /**
     * Starts true. When it is false, handleMessage still drains the queue but does not call
     * jobFinished.
     */
    public boolean reschedule;

    public JobMessageHandler(SmpJobService smpJobService, Looper looper) {
        super(looper);
        this.reschedule = true;
        this.service = smpJobService;
    }

    @Override
    public final void handleMessage(Message message) {
        JobParameters jobParameters;
        JobWorkItem dequeueWork;
        SmpJobService smpJobService;
        JobParameters jobParameters2;
        try {
            jobParameters = (JobParameters) message.getData().getParcelable("JOBPARAMS");
            if (jobParameters == null) {
                return;
            }
            // Handle queued work items until the queue is empty.
            do {
                // dequeueWork returns null once the queue is empty, and the break then ends the
                // loop.
                dequeueWork = jobParameters.dequeueWork();
                smpJobService = this.service;
                jobParameters2 = jobParameters;
                if (dequeueWork == null) {
                    break;
                }
                if (dequeueWork.getIntent() != null) {
                    CommonTask fromBundle = CommonTask.fromBundle(dequeueWork.getIntent().getExtras());
                    SmpActionHandler.handleCommonAction(smpJobService.getApplicationContext(), fromBundle);
                }
                // Each item is completed even when it had no intent, so every dequeued item is
                // acknowledged.
                jobParameters.completeWork(dequeueWork);
            } while (dequeueWork != null);
            if (this.reschedule) {
                // Passing false for wantsReschedule tells the system not to run this job again.
                smpJobService.jobFinished(jobParameters2, false);
                return;
            }
            return;
        } catch (Exception e) {
            // Any exception, including one thrown while handling a task, stops the drain before
            // jobFinished is reached.
            Logger2.fail("SmpJobService", "Error while handling job. " + e.toString());
        }
    }
}
