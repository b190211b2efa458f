/*
 * Runs as a started service. onStartCommand reads the popup bundle and channel, goes to the
 * foreground, and removes any popup already shown. It then either stops, when there is no popup,
 * or builds the view with buildPopup and adds it to the window manager as an application overlay.
 * Every outcome of showPopup is broadcast to SmpReceiver as success, fail or fail_but_retry, and
 * each failure stops the service. popup, channelId and displayId are state shared by
 * onStartCommand, showPopup, the click handlers and removePopup.
 */
package service;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;

import app.marketing2.OptInSettings;
import smp.push.SmpBaseService;
import util.ErrorLogger;
import util.Logger2;

/**
 * Shows a popup message over other apps, in the foreground on the message's channel.
 * MarketingMessage.display starts it with the popup (extra_popup, as PopupData.toBundle gives it),
 * whether it is the first display, its clear time and channel; NotificationHelper.clearDisplay
 * starts it with extra_clear. The shown popup's display id stays in popup_current_display_id until
 * the popup is gone; how the display went is sent to SmpReceiver (HANDLE_DISPLAY_RESULT), which
 * arms the clear time.
 */
public class SmpService extends SmpBaseService {
    private static final String TAG = "p";
    /**
     * The view currently added to the window manager, or null; only removePopup takes it off.
     */
    private View popup;
    /**
     * Both are kept from the last start that carried a popup, so a start with only extra_clear
     * reuses them for startForeground.
     */
    private String channelId;
    private int displayId;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service works only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as a start with no popup.
        Bundle data = intent == null ? null : intent.getBundleExtra("extra_popup");
        if (data != null) {
            channelId = intent.getStringExtra("extra_channel_id");
            // Becomes -1 when the bundle has no displayid; the value is also used as the
            // foreground notification's id.
            displayId = data.getInt("displayid", -1);
        }
        // started by startForegroundService: in the foreground first, on the popup's channel
        if (channelId != null) {
            startForeground(displayId, new Notification.Builder(this, channelId).setSmallIcon(getApplicationInfo().icon).build());
        }
        // Any earlier popup is removed before the new one is shown, so at most one overlay exists.
        // This also writes -1 to popup_current_display_id until showPopup succeeds.
        removePopup();
        if (data == null) {
            // A clear request, which has no extra_popup, ends here: the popup is already removed
            // and the service stops.
            stopSelf();
        } else {
            // Missing extras default to a first display with no clear time (-1).
            showPopup(data, intent.getBooleanExtra("extra_is_first_display", true), intent.getLongExtra("extra_clear_time", -1));
        }
        // START_NOT_STICKY: if the process is killed, the service is not restarted with a null
        // intent, so a lost popup is not shown again by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the overlay so it does not outlive the service.
        removePopup();
        super.onDestroy();
    }

    private void showPopup(Bundle data, boolean isFirstDisplay, long clearTime) {
        String mid = data.getString("mid");
        // One result intent is built up front and completed with the outcome below, so every path
        // reports the same mid and first-display flag.
        Intent result = new Intent(this, SmpReceiver.class).setAction("com.samsung.android.sdk.smp.HANDLE_DISPLAY_RESULT")
                .putExtra("mid", mid).putExtra("is_first_display", isFirstDisplay);
        View view;
        try {
            view = buildPopup(data);
        } catch (Exception | OutOfMemoryError e) {
            Logger2.error(TAG, mid, "fail to make popup. " + e);
            // Any failure to build the view, not only a decode, is reported as a plain fail with
            // CLIENT_INTERNAL_ERROR and img_decode_fail.
            sendBroadcast(result.putExtra("display_result", "fail").putExtra("feedback_event", FeedbackEvent.CLIENT_INTERNAL_ERROR.value())
                    .putExtra("feedback_detail", "img_decode_fail"));
            stopSelf();
            return;
        }
        // Full width and content height as an overlay; FLAG_NOT_TOUCH_MODAL lets touches outside
        // the popup reach the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        try {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view, params);
        } catch (Exception e) {
            // A failure to add the window is reported as fail_but_retry, unlike a build failure,
            // and no popup is kept.
            Logger2.error(TAG, mid, "fail to show popup. " + e);
            sendBroadcast(result.putExtra("display_result", "fail_but_retry"));
            stopSelf();
            return;
        }
        // Set only after addView succeeded, so removePopup never removes a view that was never
        // added.
        popup = view;
        // The id is stored only once the popup is shown, so the preference holds -1 on every
        // failure path.
        setCurrentDisplayId(displayId);
        // Only the success broadcast carries clearTime; the failure broadcasts do not.
        sendBroadcast(result.putExtra("display_result", "success").putExtra("clear_time", clearTime));
    }

    /** Template 1 and 2: image and body; 3: a web page; 4: body. The buttons below, the close one on top. */
    private View buildPopup(Bundle data) {
        // Views are stacked top to bottom: close button, image, body or web view, then the
        // separator and the buttons.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(data.getInt("color_bg"));
        if (data.getBoolean("close_visible")) {
            ImageButton close = new ImageButton(this);
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // closed as a notification is swiped away: cleared, and fed back as ignored
            close.setOnClickListener(v -> sendBroadcast(new Intent(this, SmpReceiver.class).setAction("com.samsung.android.sdk.smp.MARKETING_CLEAR")
                    .putExtra("mid", data.getString("mid")).putExtra("marketingType", "2").putExtra("display_id", displayId)));
            layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        }
        String image = data.getString("img_main");
        // An empty or missing img_main means no image. A path that does not decode throws, and
        // showPopup reports that as a failure.
        if (!TextUtils.isEmpty(image)) {
            Bitmap bitmap = BitmapFactory.decodeFile(image);
            if (bitmap == null) {
                throw new IllegalArgumentException("cannot decode " + image);
            }
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(bitmap);
            layout.addView(imageView);
        }
        // Only template 3 gets a WebView; every other value, including a missing one (read as 0),
        // gets the text body.
        if (data.getInt("template_type") == 3) {
            WebView web = new WebView(this);
            web.loadUrl(data.getString("web"));
            layout.addView(web);
        } else {
            TextView body = new TextView(this);
            body.setText(data.getCharSequence("body_text"));
            body.setTextColor(data.getInt("color_body"));
            layout.addView(body);
        }
        if (data.getBoolean("bottom_visible")) {
            View line = new View(this);
            line.setBackgroundColor(data.getInt("color_line"));
            // A full-width line one pixel high separates the body from the buttons.
            layout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            LinearLayout bottom = new LinearLayout(this);
            bottom.setBackgroundColor(data.getInt("color_bottom"));
            // At most two buttons. A button is added only when its text exists, and each takes an
            // equal share of the row (width 0, weight 1).
            for (int number = 1; number <= 2; number++) {
                if (data.getString("btn" + number + "_text") != null) {
                    bottom.addView(button(data, number), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            layout.addView(bottom);
        }
        return layout;
    }

    /** A click goes to SmpReceiver with the button's links, as a notification button's does. */
    private Button button(Bundle data, int number) {
        Button button = new Button(this);
        button.setText(data.getString("btn" + number + "_text"));
        button.setTextColor(data.getInt("color_btn_text"));
        button.setOnClickListener(v -> {
            Intent click = new Intent(this, SmpReceiver.class).setAction("com.samsung.android.sdk.smp.MARKETING_BUTTON_" + number + "_CLICK")
                    .putExtra("mid", data.getString("mid")).putExtra("p_link", data.getBoolean("p_link"))
                    .putExtra("feedback_event", (number == 1 ? FeedbackEvent.CLICKED_BUTTON_1 : FeedbackEvent.CLICKED_BUTTON_2).value());
            // Copies up to five links per button in index order, using the key
            // ErrorLogger.getIndexedKey gives for each index. The first missing index ends the
            // copy, so a gap hides any later links.
            for (int i = 0; i < 5; i++) {
                Bundle link = data.getBundle(ErrorLogger.getIndexedKey(i, "btn" + number + "_link"));
                if (link == null) {
                    break;
                }
                click.putExtra("click_link" + i, link);
            }
            sendBroadcast(click);
            // After the click is reported, the popup is removed and the service stops, unlike the
            // close button, which only broadcasts.
            removePopup();
            stopSelf();
        });
        return button;
    }

    private void removePopup() {
        // With no popup shown, it only resets the stored id.
        if (popup != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(popup);
            popup = null;
        }
        // -1 marks that no popup is on screen.
        setCurrentDisplayId(-1);
    }

    private void setCurrentDisplayId(int id) {
        OptInSettings prefs = OptInSettings.getInstance(this);
        // The write holds the OptInSettings instance's lock, so it does not interleave with other
        // code that locks the same instance.
        synchronized (prefs) {
            prefs.putInt(id, "popup_current_display_id");
        }
    }
}
