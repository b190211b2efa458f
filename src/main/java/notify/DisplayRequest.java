/*
 * Carries the marketing id, an optional clear time and the first-display flag, and applies the
 * outcome of one display attempt. succeed writes DISPLAYED and the display time to SmpDatabase,
 * then schedules follow-up MarketingTasks. fail logs and marks a first display as failed. postpone
 * and retry schedule a BASIC display task after RetryTiming.shortRetryDelay.
 */
package notify;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.marketing.FeedbackUtil;
import com.samsung.android.sdk.smp.marketing.MarketingMessage;
import com.samsung.android.sdk.smp.task.STask$MarketingAction;

import app.marketing.util.MarketingTask;
import app.storage.SmpDatabase;
import config.RetryTiming;
import smp.core.SmpHelper;
import util.Logger2;

/** One attempt to show a message, and what follows from its outcome. */
public final class DisplayRequest {
    public final String marketingId;
    public final long clearTime;
    public final boolean isFirstDisplay;

    public DisplayRequest(String marketingId, boolean isFirstDisplay) {
        // -1 means no clear time: it is never later than the current time, so succeed schedules no
        // CLEAR.
        this(marketingId, -1, isFirstDisplay);
    }

    public DisplayRequest(String marketingId, long clearTime, boolean isFirstDisplay) {
        this.marketingId = marketingId;
        this.clearTime = clearTime;
        this.isFirstDisplay = isFirstDisplay;
    }

    /**
     * Shown: the message is DISPLAYED from now, a first display is fed back as CONSUMED, and the
     * clear time (if any) is armed. A notification is also checked later, since a click that opens
     * its activity directly tells nobody.
     */
    public void succeed(Context context, String detail, boolean isNotification) {
        SmpDatabase db = SmpDatabase.open(context);
        // If the database cannot open, nothing else runs: no feedback and no scheduled tasks.
        if (db == null) {
            Logger2.error("b", marketingId, "fail to handle display success. db open fail");
            return;
        }
        try {
            db.setState(marketingId, MarketingState.DISPLAYED);
            // Only the card-value write locks on db; setState above runs without that lock.
            synchronized (db) {
                db.updateCardValue(System.currentTimeMillis(), "mdt", marketingId);
            }
        } finally {
            // Closed in finally so a throwing write still releases the database; the exception
            // then skips the feedback and scheduling below.
            db.close();
        }
        if (isFirstDisplay) {
            FeedbackUtil.addFeedback(context, marketingId, FeedbackEvent.CONSUMED, detail);
        }
        // The comparison is strict: a clear time already past, such as 1000 with the clock at
        // 2000, or -1, schedules nothing.
        if (clearTime > System.currentTimeMillis()) {
            SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.CLEAR, null, marketingId), clearTime, 0);
        }
        if (isNotification) {
            // The check runs RetryTiming.notificationCheckMillis after now, whatever the clear
            // time is.
            SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.CHECK_NOTIFICATION_CLEARED, null, marketingId),
                    System.currentTimeMillis() + RetryTiming.notificationCheckMillis, 0);
        }
    }

    /** A first display that fails fails the message; a later one leaves it as it was. */
    public void fail(Context context, FeedbackEvent event, String detail) {
        Logger2.error("b", marketingId, "fail to display. " + event + (detail == null ? "" : " " + detail));
        // A later display only logs here, so the message state is left unchanged.
        if (isFirstDisplay) {
            MarketingMessage.markFailed(context, marketingId, event, detail);
        }
    }

    /** Tries the display again a little later. */
    public void postpone(Context context) {
        Bundle bundle = new Bundle();
        // The bundle tells the BASIC action to redo a display and keeps the first-display flag, so
        // a retried first display is still treated as first.
        bundle.putString("marketing_sub_action", "display");
        bundle.putBoolean("is_first_display", isFirstDisplay);
        SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.BASIC, bundle, marketingId),
                System.currentTimeMillis() + RetryTiming.shortRetryDelay, 0);
    }

    /**
     * Does the same as postpone.
     */
    public void retry(Context context) {
        postpone(context);
    }
}
