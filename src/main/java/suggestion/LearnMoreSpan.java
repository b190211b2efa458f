/*
 * Handles a tap on the popup's learn-more link: logs the tap, queues analytics event 111
 * asynchronously, opens the Tips service page, then closes the popup.
 */
package suggestion;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.samsung.scpm.pdm.suggestion.SuggestionPopupActivity;
import com.samsung.scsp.common.UtilityFactory;

public final class LearnMoreSpan extends ClickableSpan {
    public final SuggestionPopupActivity activity;

    public LearnMoreSpan(SuggestionPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        SuggestionPopupActivity activity = this.activity;
        activity.logger.i("'learn more' clicked.");
        UtilityFactory.get().async.accept(new EventRunnable("111", 1));

        // The Tips service is addressed by explicit class name with page and origin extras and
        // started as a foreground service; finish comes last, after the request is sent.
        Intent intent = new Intent();
        intent.putExtra("tips_extras", 11);
        intent.setClassName("com.samsung.android.app.tips", "com.samsung.android.app.tips.TipsIntentService");
        intent.putExtra("category_pagename", "TIPC_0005");
        intent.putExtra("tips_extra_started_from", "TIPS");
        activity.startForegroundService(intent);
        activity.finish();
    }
}
