/*
 * Enqueues the one-time popup work, used on sign-in, but only on tablets whose One UI version
 * property is at least the configured target.
 */
package suggestion;

import android.os.SemSystemProperties;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.samsung.scpm.pdm.suggestion.SuggestionPopupWorker;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.util.DeviceUtil;

import java.util.concurrent.TimeUnit;

public final class SuggestionScheduler {
    public static final SuggestionScheduler instance = new SuggestionScheduler();
    public final Logger logger = Logger.get("SuggestionPopupScheduler");

    public final void schedule() {
        SuggestionConfig config = (SuggestionConfig) FaultBarrier.get(new ConfigLoader(this), new SuggestionConfig(), true).obj;

        logger.i(config.toString());

        // A missing property reads as 0 and is skipped; for example, 50000 < 50100 returns early,
        // and so does any non-tablet.
        if (SemSystemProperties.getInt("ro.build.version.oneui", 0) < SuggestionConfig.targetPlatformVersion
                || !DeviceUtil.isTablet()) return;

        logger.i("enqueue");
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SuggestionPopupWorker.class)
                .setInitialDelay(SuggestionConfig.showAfterSignedIn, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.LINEAR, SuggestionConfig.backOff, TimeUnit.MINUTES)
                .addTag("SuggestionPopupWorker").build();
        // REPLACE under the unique name means a repeat call restarts the 14-day delay, and
        // ConfigLoader.run cancels the same name; retries back off linearly from 60 minutes.
        WorkManager.getInstance(ContextFactory.getApplicationContext())
                .enqueueUniqueWork("SuggestionPopupScheduler", ExistingWorkPolicy.REPLACE, request);
    }
}
