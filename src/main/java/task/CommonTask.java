package task;

import android.os.Bundle;

import com.samsung.android.sdk.smp.task.STask$CommonAction;
import com.samsung.android.sdk.smp.task.STask$MarketingAction;

import app.marketing.util.MarketingTask;
import util.PpmtDbHelper;

/**
 * One task of the push SDK: an action and its data. It travels in intents and alarms as a bundle
 * and comes back through fromBundle as a CommonTask or, for a marketing action, a MarketingTask.
 */
public class CommonTask {
    public final PpmtDbHelper action;
    public final Object data;

    public CommonTask(PpmtDbHelper action, Bundle data) {
        this.action = action;
        this.data = data;
    }

    /** The id its alarm and job are known by: one per action, one per message for marketing. */
    public int getId() {
        return action.value();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("smp_task_action", action.value());
        if (data != null) {
            bundle.putBundle("smp_task_data", (Bundle) data);
        }
        return bundle;
    }

    /** null when the bundle holds no known action. */
    public static CommonTask fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        int value = bundle.getInt("smp_task_action", -1);
        Bundle data = bundle.getBundle("smp_task_data");
        STask$MarketingAction marketingAction = STask$MarketingAction.getAction(value);
        if (marketingAction != null) {
            return new MarketingTask(marketingAction, data, bundle.getString("smp_task_mid"));
        }
        STask$CommonAction commonAction = STask$CommonAction.getAction(value);
        return commonAction == null ? null : new CommonTask(commonAction, data);
    }
}
