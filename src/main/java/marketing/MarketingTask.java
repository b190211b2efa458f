/*
 * Runs a MarketingData action chosen by kind, casting first and second only when run.
 */
package marketing;

import android.content.Context;

import com.samsung.scsp.error.FaultBarrier;

/**
 * Kind 0 starts the marketing SDK (first: the MarketingData, second: the context); kind 3 hands it
 * the app's update.
 */
public final class MarketingTask implements Runnable, FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MarketingTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Shorthand that always uses MarketingData.INSTANCE as first.
     */
    public MarketingTask(int kind, Context context) {
        this(MarketingData.INSTANCE, context, kind);
    }

    @Override
    public void run() {
        // If first or second has another type, the casts throw ClassCastException; an unknown kind
        // throws IllegalArgumentException.
        switch (kind) {
            case 0:
                ((MarketingData) first).initialize((Context) second);
                return;
            case 3:
                ((MarketingData) first).handleAppUpdate((Context) second);
                return;
            default:
                throw new IllegalArgumentException("MarketingTask: no kind " + kind);
        }
    }
}
