/*
 * A CommonTask that also carries one message's mid, which picks its id and is added to the task's
 * bundle.
 */
package app.marketing.util;

import android.os.Bundle;

import com.samsung.android.sdk.smp.task.STask$MarketingAction;

import task.CommonTask;

/** A task on one marketing message, its mid. */
public final class MarketingTask extends CommonTask {
    public final String mid;

    public MarketingTask(STask$MarketingAction action, Bundle data, String mid) {
        super(action, data);
        this.mid = mid;
    }

    /** Each action owns a block of 1000 ids; the message picks one in its action's block. */
    @Override
    public int getId() {
        // Masking the sign bit keeps the offset in 0..999 even for a negative hashCode; for
        // example, a hash of 123456 adds 456, and a null mid adds 0.
        return action.value() + (mid == null ? 0 : (mid.hashCode() & 0x7fffffff) % 1000);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString("smp_task_mid", mid);
        return bundle;
    }
}
