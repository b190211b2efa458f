/*
 * Singleton Default dispatcher. Its static initializer builds the FeedbackReporter scheduler once
 * from the pool sizes, keep-alive time and name in SchedulerConfig. Closing it always throws.
 * limitedParallelism returns the dispatcher itself when the requested limit already reaches the
 * core pool size.
 */
package dispatch.core;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcherKt;

public final class DefaultDispatcher extends BaseDispatcher {
    public static final DefaultDispatcher INSTANCE;

    static {
        int i = SchedulerConfig.corePoolSize;
        int i2 = SchedulerConfig.maxPoolSize;
        long j = SchedulerConfig.idleKeepAliveNanos;
        String str = SchedulerConfig.schedulerName;
        DefaultDispatcher defaultDispatcher = new DefaultDispatcher();
        defaultDispatcher.scheduler = new FeedbackReporter(i, i2, j, str);
        INSTANCE = defaultDispatcher;
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final CoroutineDispatcher limitedParallelism(int i) {
        // checkParallelism throws for limits below 1, so zero or negative values never reach the
        // comparison.
        LimitedDispatcherKt.checkParallelism(i);
        // At or above the core pool size no extra limit is needed
        return i >= SchedulerConfig.corePoolSize ? this : super.limitedParallelism(i);
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
