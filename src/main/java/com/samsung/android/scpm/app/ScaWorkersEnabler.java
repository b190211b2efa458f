/*
 * Starts periodic work and checks with WorkManager whether work for a tag already exists. enable
 * queues StartupTask(2) on the async executor, runDataClearTask runs ScpmInitTask(2) under a lock,
 * and runDataClearHandlers walks the tag-to-task map. runIfNoPendingWork runs a task only when
 * hasWork reports false.
 */
package com.samsung.android.scpm.app;

import androidx.work.WorkManager;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.List;
import java.util.Map;

class ScaWorkersEnabler {
    private static final Map<String, Runnable> DATA_CLEAR_HANDLER = new ScaWorkersEnabler$1();
    private static final Object LOCK = new Object();
    private static final Logger logger = Logger.get("AppDataClearChecker");

    public ScaWorkersEnabler() {
    }

    public static void enable() {
        UtilityFactory.get().async.accept(new StartupTask(2));
    }

    public static void runDataClearTask() {
        // The lock serialises callers, so concurrent data-clear runs happen one at a time.
        synchronized (LOCK) {
            FaultBarrier.run(new ScpmInitTask(2));
        }
    }

    public static void runDataClearHandlers() {
        DATA_CLEAR_HANDLER.forEach(new ScaWorkerConsumer());
    }

    public static void runIfNoPendingWork(Runnable task, String tag) {
        if (!hasWork(tag)) {
            task.run();
        }
    }

    private static boolean hasWork(String tag) {
        // A true result makes runIfNoPendingWork skip the task. Boolean.TRUE is passed to
        // FaultBarrier.get as its second argument, and the answer is read from the obj field.
        return (Boolean) FaultBarrier.get(new AppInitTask(1, tag), Boolean.TRUE).obj;
    }

    public static Boolean queryHasWorkForTag(String tag) {
        try {
            // get() blocks the calling thread until WorkManager answers. Any work info for the
            // tag, in any state, counts as existing work.
            List workInfos = (List) WorkManager.getInstance(ContextFactory.getApplicationContext()).getWorkInfosByTag(tag).get();
            logger.i("tag : " + tag + ", workInfos size : " + workInfos.size());
            return Boolean.valueOf(!workInfos.isEmpty());
        } catch (Throwable e) {
            // Checked exceptions such as InterruptedException or ExecutionException reach the
            // caller unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the original throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
