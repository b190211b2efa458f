/*
 * Sends both normal and yielding dispatch to dispatchWithDefaults on the scheduler field,
 * differing only in the yield flag and the last argument. scheduler must be assigned before the
 * first dispatch.
 */
package dispatch.core;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.S_2;

public abstract class BaseDispatcher extends S_2 {
    public FeedbackReporter scheduler;

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        FeedbackReporter.dispatchWithDefaults(this.scheduler, block, false, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        FeedbackReporter.dispatchWithDefaults(this.scheduler, block, true, 2);
    }
}
