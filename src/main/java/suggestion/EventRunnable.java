package suggestion;

import com.samsung.scsp.error.FaultBarrier;

/**
 * Runs one deferred action on a background executor; kind picks the action and argument is its
 * single input.
 */
public final class EventRunnable implements Runnable {
    public final int kind;
    public final String argument;

    public EventRunnable(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        String argument = this.argument;
        switch (this.kind) {
            // Only sign-in and sign-out actions do anything; any other broadcast action is
            // ignored.
            case 0:
                {
                    // argument is a Samsung account broadcast action
                    if ("com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED".equals(argument)) {
                        SuggestionScheduler.instance.schedule();
                    } else if ("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED".equals(argument)) {
                        SuggestionScheduler scheduler = SuggestionScheduler.instance;
                        // Sign-out cancels the pending popup work, using the same unique work name
                        // that schedule() enqueues.
                        FaultBarrier.run(new ConfigLoader(scheduler));
                    }
                    return;
                }
            case 1:
                FaultBarrier.run(new AppInfoTask(argument, 0));
                return;
            // Kinds 2 to 4 (AnalyticsLogger's noti, event and screen logs by id) name sends it does
            // not have; it runs its own logs, and nothing hands those kinds here.
        }
    }
}
