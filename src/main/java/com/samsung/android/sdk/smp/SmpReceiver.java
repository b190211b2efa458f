/*
 * Handles the SDK's broadcasts, choosing the work by the intent action and keeping no state
 * between calls. An alarm rebuilds a CommonTask from the extras and dispatches it. A notification
 * body click or button click tries up to five link bundles in order and records feedback for the
 * message id. A clear removes the shown notification and records IGNORED. A display result reports
 * success, reports failure, schedules a retry or records no reaction. A boot completion dispatches
 * a boot task. Any other action is ignored, and message state and feedback are stored through
 * MarketingMessage, FeedbackUtil and SmpDatabase.
 */
package com.samsung.android.sdk.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.marketing.FeedbackUtil;
import com.samsung.android.sdk.smp.marketing.HolderResultConsumer;
import com.samsung.android.sdk.smp.marketing.MarketingMessage;
import com.samsung.android.sdk.smp.task.STask$CommonAction;

import util.Logger2;

import app.marketing.util.MarketingTask;
import app.marketing.util.MarketingUtils;
import app.storage.SmpDatabase;
import notify.DisplayRequest;
import notify.NotificationHelper;
import task.CommonTask;
import smp.core.SmpHelper;
import link.LinkLauncher;

/**
 * Broadcast receiver for SMP. This receiver handles alarm, marketing notification and system actions.
 */
public class SmpReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Both null checks log and return before any action is read.
        if (context == null) {
            Logger2.error("SmpReceiver", "context is null");
            return;
        } else if (intent == null) {
            Logger2.error("SmpReceiver", "intent is null");
            return;
        }

        Logger2.info("SmpReceiver", "onReceive");
        Bundle bundle;
        if ("com.samsung.android.sdk.smp.TASK_ALARM".equals(intent.getAction())) {
            bundle = intent.getExtras();
            // With no extras no task can be rebuilt, so the alarm is dropped.
            if (bundle == null) {
                return;
            }

            CommonTask task = CommonTask.fromBundle(bundle);
            // Marketing tasks get their debug action handled first, with the last argument false,
            // and are then dispatched like any other task.
            if (task instanceof MarketingTask) {
                MarketingTask marketingTask = (MarketingTask) task;
                MarketingUtils.handleDebugAction(context, (Bundle) marketingTask.data, marketingTask.action, false);
            }

            SmpHelper.dispatchService(context, task);
        } else if ("com.samsung.android.sdk.smp.MARKETING_CLICK".equals(intent.getAction())) {
            // "mid" names the marketing message; if it is missing or empty, handling stops before
            // the message is marked or any feedback is recorded.
            String id = intent.getStringExtra("mid");
            if (TextUtils.isEmpty(id)) {
                Logger2.error("a", "fail to handle click event. mid null");
                return;
            }

            boolean packageLink = intent.getBooleanExtra("p_link", false);
            // Stays true unless some link launches, and then drives the fallback feedback below.
            boolean errorRet = true;
            // The message is marked gone before any link is tried, so it stays gone even when
            // every launch fails.
            MarketingMessage.setGone(context, id, true);

            // Links are read from "click_link0" to "click_link4" in that order, the first missing
            // key ends the loop, and the first link that launches wins. For example, if link 0
            // fails and link 1 launches, CLICKED is recorded with link 1's type.
            for (int i = 0; i < 5; ++i) {
                Bundle linkData = intent.getBundleExtra("click_link" + i);
                if (linkData == null) {
                    break;
                }

                HolderResultConsumer result = HolderResultConsumer.fromBundle(linkData);
                // An "ignore" link ends handling at once with IGNORED feedback, so the fallback
                // failure feedback is never added.
                if ("ignore".equals(result.type)) {
                    FeedbackUtil.addFeedback(context, id, FeedbackEvent.IGNORED, null);
                    return;
                }

                if (LinkLauncher.launch(context, id, result, false, packageLink)) {
                    FeedbackUtil.addFeedback(context, id, FeedbackEvent.CLICKED, result.type);
                    errorRet = false;
                    break;
                }
            }

            // Also reached when "click_link0" is absent, so a click with no links still records
            // CLICKED with "fail_to_connect_target".
            if (errorRet) {
                FeedbackUtil.addFeedback(context, id, FeedbackEvent.CLICKED, "fail_to_connect_target");
            }
        } else if (!"com.samsung.android.sdk.smp.MARKETING_BUTTON_1_CLICK".equals(intent.getAction()) && !"com.samsung.android.sdk.smp.MARKETING_BUTTON_2_CLICK".equals(intent.getAction()) && !"com.samsung.android.sdk.smp.MARKETING_BUTTON_3_CLICK".equals(intent.getAction())) {
            String type;
            if ("com.samsung.android.sdk.smp.MARKETING_CLEAR".equals(intent.getAction())) {
                String mid = intent.getStringExtra("mid");
                if (TextUtils.isEmpty(mid)) {
                    Logger2.error("a", "fail to handle clear. mid null");
                    return;
                }

                type = intent.getStringExtra("marketingType");
                // display_id defaults to -1, and the shown notification is cleared only when the
                // id is positive and the type maps to a NotificationHelper.
                int notificationKey = intent.getIntExtra("display_id", -1);
                Logger2.infoWithId("a", mid, "onClear. type:" + type + ", displayId : " + notificationKey);
                NotificationHelper notificationClearRequest = NotificationHelper.fromCode(type);
                if (notificationClearRequest != null && notificationKey > 0) {
                    notificationClearRequest.clearDisplay(context, notificationKey);
                }

                // Unlike the click path, setGone gets false here, and the clear is recorded as
                // IGNORED feedback.
                MarketingMessage.setGone(context, mid, false);
                FeedbackUtil.addFeedback(context, mid, FeedbackEvent.IGNORED, null);
            } else if ("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT".equals(intent.getAction())) {
                bundle = intent.getExtras();
                if (bundle == null) {
                    Logger2.error("a", "fail to handle display result. data null");
                    return;
                }

                // The default "" keeps the switch from meeting a null; any unmatched result string
                // matches no case and does nothing.
                String result = bundle.getString("display_result", "");
                boolean isFirst = bundle.getBoolean("is_first_display");
                String mid = bundle.getString("mid");
                if (TextUtils.isEmpty(mid)) {
                    Logger2.error("a", "fail to handle display result. mid null");
                    return;
                }

                switch (result) {
                    case "success":
                        // clear_time defaults to -1 when the extra is absent.
                        long clearTime = bundle.getLong("clear_time", -1);
                        (new DisplayRequest(mid, clearTime, isFirst)).succeed(context, null, false);
                        break;
                    case "fail":
                        // fromInt can return null for an unknown code, and then no failure is
                        // reported.
                        FeedbackEvent event = FeedbackEvent.fromInt(bundle.getInt("feedback_event", -1));
                        if (event != null) {
                            String optional = bundle.getString("feedback_detail");
                            (new DisplayRequest(mid, isFirst)).fail(context, event, optional);
                        }
                        break;
                    // The stored fail count is read and bumped, and a retry is allowed only while
                    // the old count is under 5. A count of 4 is stored as 5 and retried; a count
                    // of 5 is stored as 6 and not retried, and a first display is then marked
                    // failed with CONSUME_FAIL. Counts 0 through 4 give five retries in all.
                    case "fail_but_retry": {
                        DisplayRequest retryRequest = new DisplayRequest(mid, isFirst);
                        SmpDatabase db = SmpDatabase.open(context);
                        // If the database cannot be opened, neither a retry nor any failure
                        // feedback happens.
                        if (db == null) {
                            Logger2.errorWithId("a", mid, "fail to retry display. db open fail");
                            return;
                        }

                        boolean retry;
                        try {
                            int retryCount = db.getFailCount(mid);
                            db.setFail(retryCount + 1, mid);
                            retry = retryCount < 5;
                            if (!retry) {
                                Logger2.warnWithId("a", mid, "fail to retry display. over retry count");
                                if (isFirst) {
                                    MarketingMessage.markFailed(context, mid, FeedbackEvent.CONSUME_FAIL, "C1009");
                                }
                            }
                        } finally {
                            // The database is closed even if reading or writing the count throws;
                            // that exception then leaves onReceive, and no retry is requested.
                            db.close();
                        }

                        // the retry is requested only after the database is closed
                        if (retry) {
                            retryRequest.retry(context);
                        }
                        break;
                    }
                    case "no_action":
                        // "no_action" marks the message gone and records NONE_REACTION feedback.
                        MarketingMessage.setGone(context, mid, false);
                        FeedbackUtil.addFeedback(context, mid, FeedbackEvent.NONE_REACTION, null);
                }

            } else if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
                Logger2.notice("a", "boot completed");
                // The boot task carries no data and runs through the same dispatch path as alarm
                // tasks.
                SmpHelper.dispatchService(context, new CommonTask(STask$CommonAction.HANDLE_BOOT_COMPLETED_EVENT, null));
            }
        } else {
            // Despite its name, this variable holds the message id.
            String type = intent.getStringExtra("mid");
            if (TextUtils.isEmpty(type)) {
                Logger2.error("a", "fail to handle click event. mid null");
                return;
            }

            boolean packageLink = intent.getBooleanExtra("p_link", false);
            // Unlike a body click, a button click takes its feedback event from the
            // "feedback_event" extra (default 0) and uses it for both success and failure
            // feedback.
            FeedbackEvent event = FeedbackEvent.fromInt(intent.getIntExtra("feedback_event", 0));
            boolean errorRet1 = true;

            for (int i = 0; i < 5; ++i) {
                bundle = intent.getBundleExtra("click_link" + i);
                if (bundle == null) {
                    break;
                }

                HolderResultConsumer result1 = HolderResultConsumer.fromBundle(bundle);
                if ("ignore".equals(result1.type)) {
                    FeedbackUtil.addFeedback(context, type, FeedbackEvent.IGNORED, null);
                    return;
                }

                // The fourth argument is true for button clicks and false for body clicks.
                if (LinkLauncher.launch(context, type, result1, true, packageLink)) {
                    FeedbackUtil.addFeedback(context, type, event, result1.type);
                    errorRet1 = false;
                    break;
                }
            }

            if (errorRet1) {
                FeedbackUtil.addFeedback(context, type, event, "fail_to_connect_target");
            }
        }
    }
}
