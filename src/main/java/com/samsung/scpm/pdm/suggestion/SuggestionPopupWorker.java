/*
 * Runs as a WorkManager job that acts only while the user is looking at the home screen. It
 * retries when there is no account, the screen is off, the top activity is unknown, or the top
 * activity is not a home activity. Once on the home screen, it gets the device list, filters it,
 * picks the maximum by a comparator and passes that device to a consumer. It reports success even
 * if no device passes the filter, and retries on any failure.
 */
package com.samsung.scpm.pdm.suggestion;

import comparison.DeviceComparator;

import app.der.DispatchConsumer;

import app.adapters.DelegatingPredicate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pdm.devicecontext.ScspDeviceContext;

import java.util.List;

public class SuggestionPopupWorker extends Worker {
    public final Logger logger = Logger.get("SuggestionPopupWorker");

    public SuggestionPopupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final Result doWork() {
        logger.i("doWork");

        // Result.retry hands the job back to WorkManager to run again later. Every failed
        // precondition below uses it, so the job keeps polling until all the conditions hold
        // together.
        if (!AuthFunctionFactory.get().hasAccount()) {
            return Result.retry();
        }

        boolean isScreenOn = ((PowerManager) ContextFactory.getApplicationContext().getSystemService(Context.POWER_SERVICE)).isInteractive();
        logger.i("isScreenOn: " + isScreenOn);

        if (!isScreenOn){
            return Result.retry();
        }

        String homeScreen = null;
        Context applicationContext = ContextFactory.getApplicationContext();
        ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        // A null or empty top activity counts as unknown and leads to a retry. This includes the
        // null fallback passed to FaultBarrier. get(0) assumes at least one running task; an empty
        // list throws, which FaultBarrier turns into that fallback.
        String topActivity = FaultBarrier.get(() -> am.getRunningTasks(3).get(0).topActivity.getClassName(), null).obj;
        logger.i("topActivity: " + topActivity);

        if (StringUtil.isEmpty(topActivity)) {
            return Result.retry();
        }
        // Builds the list of launcher activities by resolving the HOME intent, so it covers every
        // installed home app, not only the default one.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = applicationContext.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        int size = resolveInfoList.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo ri = resolveInfoList.get(i);
            String className = ri.activityInfo.name;
            String targetName = ri.activityInfo.targetActivity;
            // Matching targetActivity as well catches an activity alias. For example, if the top
            // class is the alias's target, the alias's resolved name is recorded, not the target.
            if (topActivity.equals(className) || topActivity.equals(targetName)) {
                homeScreen = className;
                break;
            }
        }

        // The home screen stays null unless some home activity matches, so any other foreground
        // app leads to a retry.
        if (StringUtil.isEmpty(homeScreen)) {
            return Result.retry();
        }

        logger.i("home screen: " + homeScreen);

        // An empty result after filtering makes ifPresent a no-op, yet the job still returns
        // success and is not retried.
        try {
            new ScspDeviceContext().getDeviceInformation().devices.stream()
                .filter(new DelegatingPredicate(1, this))
                .max(new DeviceComparator(1))
                .ifPresent(new DispatchConsumer(2, this));

            return Result.success();
        } catch (Throwable t) {
            logger.e("Throwable: " + t);
        }

        return Result.retry();
    }
}
