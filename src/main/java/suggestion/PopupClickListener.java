/*
 * Handles the popup's two buttons, chosen by kind: each logs the click, queues an analytics event
 * through EventRunnable kind 1, and finishes the activity.
 */
package suggestion;

import android.content.Intent;
import android.view.View;

import com.samsung.scpm.pdm.suggestion.SuggestionPopupActivity;
import com.samsung.scsp.common.UtilityFactory;

public final class PopupClickListener implements View.OnClickListener {
    public final int kind;
    public final SuggestionPopupActivity activity;

    public PopupClickListener(SuggestionPopupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 is go-to-settings, sending event 112 and opening the multi-device settings screen
        // before finishing; any other kind is got-it, sending event 113 and only finishing.
        switch (kind) {
            case 0:
                {
                    SuggestionPopupActivity activity = this.activity;
                    activity.logger.i("'go to settings' button clicked.");
                    // EventRunnable kind 1 runs AppInfoTask kind 0, whose run sends a log with en
                    // set to this id.
                    UtilityFactory.get().async.accept(new EventRunnable("112", 1));
                    activity.startActivity(new Intent("com.samsung.android.intent.action.MULTI_DEVICES"));
                    activity.finish();
                    return;
                }
            default:
                {
                    SuggestionPopupActivity activity = this.activity;
                    activity.logger.i("'got it' button clicked.");
                    UtilityFactory.get().async.accept(new EventRunnable("113", 1));
                    activity.finish();
                    return;
                }
        }
    }
}
