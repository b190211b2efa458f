/*
 * Singleton dispatcher with no threads of its own. It hands blocks to the FeedbackReporter of
 * DefaultDispatcher along with the default TaskContext from SchedulerConfig. Its first dispatch
 * therefore triggers the static initializer of DefaultDispatcher, and both dispatchers share one
 * pool.
 */
package dispatch.core;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcherKt;

import tasks.TaskContext;

public final class ScheduledDispatcher extends CoroutineDispatcher {
    public static final ScheduledDispatcher INSTANCE = new ScheduledDispatcher();

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        FeedbackReporter feedbackReporter = DefaultDispatcher.INSTANCE.scheduler;
        TaskContext taskContext = SchedulerConfig.defaultTaskContext;
        feedbackReporter.dispatch(block, taskContext, false);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        FeedbackReporter feedbackReporter = DefaultDispatcher.INSTANCE.scheduler;
        TaskContext taskContext = SchedulerConfig.defaultTaskContext;
        // The only difference from dispatch is the true yield flag; the scheduler and the context
        // are the same.
        feedbackReporter.dispatch(block, taskContext, true);
    }

    @Override
    public final CoroutineDispatcher limitedParallelism(int i) {
        LimitedDispatcherKt.checkParallelism(i);
        // Unlike DefaultDispatcher, the cutoff here is maxPoolSize. A limit of at least the
        // maximum pool size returns this dispatcher, and any smaller limit gets a limited view
        // from the superclass.
        return i >= SchedulerConfig.maxPoolSize ? this : super.limitedParallelism(i);
    }
}
