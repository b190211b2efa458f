/*
 * Runs the SDK's tasks once they come back from a service, alarm or job. handleCommonAction routes
 * a CommonTask by its action and hands any MarketingTask to handleMarketingAction, which loads the
 * message by mid and runs one step on it. Initialization creates the notification channels before
 * push registration, and registration reports its outcome through PushRegistrationHandler. The
 * broadcast helpers send fixed intent actions limited to the app's own package, and
 * sendInitBroadcastOnce keeps a stored flag so the init result goes out at most once.
 */
package smp.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.scsp.pam.kps.ScspKps;
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.marketing.FeedbackUtil;
import com.samsung.android.sdk.smp.marketing.MarketingManager;
import com.samsung.android.sdk.smp.marketing.MarketingMessage;
import com.samsung.android.sdk.smp.task.STask$CommonAction;
import com.samsung.android.sdk.smp.task.STask$MarketingAction;

import app.marketing.util.MarketingTask;
import backend.EscrowVaultResult;
import app.marketing2.OptInSettings;
import notify.NotificationHelper;
import provider.KpsHolder;
import push.PushRegistrationHandler;
import smp.AnalyticsDataManager;
import smp.AnalyticsSender;
import smp.core.SmpHelper;
import task.CommonTask;
import task.ScreenOnTimeData;
import util.Logger2;

/** Runs the push SDK's tasks and sends the broadcasts that tell the app how they went. */
public final class SmpActionHandler {
    private SmpActionHandler() {
    }

    /** A new client of the key protection service over this device's keys (Scsp must be set up). */
    public static ScspKps createKps() {
        // Each call returns a new instance; nothing here keeps one.
        return KpsHolder.createKps();
    }

    public static void handleCommonAction(Context context, CommonTask task) {
        // Null input is logged and ignored, as in SmpHelper.dispatchService.
        if (context == null || task == null) {
            Logger2.error("d", "fail to handle task. invalid params");
            return;
        }
        // A MarketingTask is routed first because its action is a marketing action, so the cast to
        // STask$CommonAction below would not hold for it.
        if (task instanceof MarketingTask) {
            handleMarketingAction(context, (MarketingTask) task);
            return;
        }
        Logger2.info("d", "handle " + task.action);
        switch ((STask$CommonAction) task.action) {
            case INITIALIZE:
                // Channels are created before registering, so they exist by the time a pushed
                // message needs one; a channel failure is only logged inside createChannels and
                // does not stop the registration.
                createChannels(context);
                registerPush(context);
                break;
            case UPLOAD_CLIENTS:
                // AnalyticsSender is given 1 when an smp id is already stored and 0 otherwise.
                new AnalyticsSender(context, SmpHelper.hasSmpId(context) ? 1 : 0).upload();
                break;
            case UPLOAD_EXTERNAL_FEEDBACK:
                FeedbackUtil.sendExternalFeedbacks(context);
                break;
            case SAVE_APP_USAGE:
                AnalyticsDataManager.saveSessionData(context, (Bundle) task.data);
                break;
            case SEND_ACK:
                EscrowVaultResult.sendAcks(context);
                break;
            case HANDLE_APP_UPDATE_EVENT:
                MarketingManager.handleDisplayedMarketings(context, false);
                break;
            case HANDLE_BOOT_COMPLETED_EVENT:
                MarketingManager.handleDisplayedMarketings(context, true);
                break;
            case HANDLE_INCOMP_MARKETING_REQUESTS:
            // Both actions lead to the same retry of the requests MarketingManager keeps as
            // incomplete.
            case FCM_SERVICE_COMPLEMENTARY_EVENT:
                MarketingManager.doIncompleteRequest(context);
                break;
            default:
                // Actions without a case are only logged and have no effect.
                Logger2.warn("d", "not handled : " + task.action);
        }
    }

    /** A message's steps: deliver (download), status check, display, clear and checks. */
    public static void handleMarketingAction(Context context, MarketingTask task) {
        String mid = task.mid;
        // A task without data gets an empty bundle, so the getString and getBoolean defaults below
        // apply instead of a null dereference.
        Bundle data = task.data == null ? new Bundle() : (Bundle) task.data;
        try {
            // The message is loaded before the switch, even for actions that do not use it; any
            // exception thrown from here on goes to handleMarketingError together with the mid.
            MarketingMessage msg = MarketingManager.getMarketing(context, mid);
            switch ((STask$MarketingAction) task.action) {
                case BASIC: {
                    // A missing sub-action becomes the empty string, which matches no branch, so
                    // nothing happens.
                    String subAction = data.getString("marketing_sub_action", "");
                    Logger2.info("d", mid, "marketing action : " + subAction);
                    if ("deliver".equals(subAction) || "download_res".equals(subAction)) {
                        msg.downloadResource(context);
                    } else if ("get_marketing_status".equals(subAction)) {
                        msg.fetchStatus(context);
                    } else if ("display".equals(subAction)) {
                        // is_first_display defaults to true when the bundle lacks it.
                        msg.display(context, data.getBoolean("is_first_display", true));
                    }
                    break;
                }
                case CLEAR:
                    msg.clear(context);
                    break;
                case CHECK_NOTIFICATION_CLEARED:
                    MarketingManager.checkNotificationCleared(context, mid);
                    break;
                case CUSTOM_FEEDBACK:
                    FeedbackUtil.addFeedback(context, mid, FeedbackEvent.CUSTOM_FEEDBACK, data.getString("detail"));
                    break;
                case SCREEN_ON:
                    if ("screen_on_fired".equals(data.getString("marketing_sub_action"))) {
                        // shown now: its display alarm would show it again
                        SmpHelper.cancel(context, new MarketingTask(STask$MarketingAction.BASIC, null, mid));
                        // The unlock display always counts as a first display.
                        msg.display(context, true);
                    } else if ("listening_start".equals(data.getString("marketing_sub_action"))) {
                        // shown at the first unlock inside its window, until its expected display
                        CommonTask.addTimeEntry(context, mid, new ScreenOnTimeData(data.getInt("display_start_hour"), data.getInt("display_start_min"),
                                data.getInt("display_end_hour"), data.getInt("display_end_min"), data.getLong("screen_on_end_time")));
                    }
                    break;
            }
        } catch (Exception e) {
            // Errors are handed to MarketingManager rather than rethrown, so one failing message
            // does not stop the task's caller.
            MarketingManager.handleMarketingError(e, context, mid);
        }
    }

    /** The notice and marketing channels the messages are shown on. */
    public static void createChannels(Context context) {
        try {
            // Both channels are created inside one try, so a failure on the first also skips the
            // second.
            NotificationHelper.createDefaultChannelId(context, 1);
            NotificationHelper.createDefaultChannelId(context, 2);
        } catch (Exception e) {
            Logger2.error("d", "fail to create channels. " + e);
        }
    }

    /** Registers with the push service the device uses; the result comes back to the handler. */
    public static void registerPush(Context context) {
        PushRegistrationHandler handler = PushRegistrationHandler.getInstance();
        // When push cannot be enabled, the failure is reported as SMP_5000 under the configured
        // push type and nothing is registered.
        if (!handler.ensurePushEnabled(context)) {
            handler.handlePushRegistrationFail(context, PushRegistrationHandler.getPushType(context), "SMP_5000", "push is not available");
            return;
        }
        // A device set to spp is handed to a_2.startSppService, and this method returns without a
        // token.
        if ("spp".equals(PushRegistrationHandler.getPushType(context))) {
            kotlin.reflect.full.a_2.startSppService(context);
            return;
        }
        try {
            // blockingGetToken blocks the calling thread until FCM answers, so registerPush
            // belongs on a worker thread; anything it throws is reported as SMP_5004.
            String token = FirebaseMessaging.getInstance().blockingGetToken();
            // A null or empty token is its own failure, SMP_5003, and is never passed on as a
            // success.
            if (TextUtils.isEmpty(token)) {
                handler.handlePushRegistrationFail(context, "fcm", "SMP_5003", "FCM error. FCM Token is empty");
            } else {
                handler.handlePushRegistrationSuccess(context, "fcm", token);
            }
        } catch (Exception e) {
            handler.handlePushRegistrationFail(context, "fcm", "SMP_5004", "FCM error. " + e);
        }
    }

    private static void broadcast(Context context, Intent intent) {
        // setPackage limits delivery to receivers in this app, so tokens and results reach no
        // other package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void broadcastSmpInitSuccess(Context context, boolean uploaded) {
        Intent intent = new Intent("com.samsung.android.sdk.smp.smpInitializeResult");
        intent.putExtra("is_success", true);
        broadcast(context, intent);
    }

    /** The app is told once that the device's agent initialized it. */
    public static void sendInitBroadcastOnce(Context context) {
        OptInSettings settings = OptInSettings.getInstance(context);
        synchronized (settings) {
            // The check and the write of the flag happen under one lock on the settings, so two
            // callers cannot both send; the broadcast itself goes out after the lock is released.
            if (settings.getBoolean("init_broadcast_sent")) {
                return;
            }
            settings.putBoolean("init_broadcast_sent", true);
        }
        broadcastSmpInitSuccess(context, false);
    }

    public static void broadcastSmpInitFail(Context context, String errorCode, String errorMessage) {
        Intent intent = new Intent("com.samsung.android.sdk.smp.smpInitializeResult");
        intent.putExtra("is_success", false);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_message", errorMessage);
        broadcast(context, intent);
    }

    public static void broadcastPushRegSuccess(Context context, String pushType, String token) {
        Intent intent = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        intent.putExtra("is_success", true);
        intent.putExtra("push_type", pushType);
        intent.putExtra("push_token", token);
        broadcast(context, intent);
    }

    public static void broadcastPushRegFail(Context context, String pushType, String errorCode, String errorMessage) {
        Intent intent = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        intent.putExtra("is_success", false);
        intent.putExtra("push_type", pushType);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_message", errorMessage);
        broadcast(context, intent);
    }

    public static void broadcastTokenChanged(Context context, String pushType, String token) {
        Intent intent = new Intent("com.samsung.android.sdk.smp.pushTokenChanged");
        intent.putExtra("push_type", pushType);
        intent.putExtra("push_token", token);
        broadcast(context, intent);
    }

    /**
     * link_uris is a String array extra, read back with getStringArrayExtra.
     */
    public static void broadcastMarketingDisplay(Context context, String mid, boolean isFirstDisplay, String title, String text, String[] linkUris) {
        Intent intent = new Intent("com.samsung.android.sdk.smp.marketingDisplayed");
        intent.putExtra("mid", mid);
        intent.putExtra("is_first_display", isFirstDisplay);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("link_uris", linkUris);
        broadcast(context, intent);
    }
}
