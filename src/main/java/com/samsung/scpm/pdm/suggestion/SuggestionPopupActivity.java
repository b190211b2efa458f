/*
 * Shows a suggestion dialog built from two inflated custom views, one for the title and one for
 * the content, and the activity's intent. The title names two devices: defaults come from the
 * device name utility and a string resource, and intent extras replace them. The content shows
 * either two cached device images or one fallback drawable. It also holds a message ending in a
 * bold, coloured, clickable learn-more link, and two click areas handled by PopupClickListener.
 * The dialog's cancel listener is also attached to this activity.
 */
package com.samsung.scpm.pdm.suggestion;

import core.IndexedBooleanSupplier;

import suggestion.PopupClickListener;
import suggestion.LearnMoreSpan;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.scpm.pdm.e2ee.ResourceIds;
import com.samsung.scpm.pdm.e2ee.view.MainCancelListener;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.Locale;

public class SuggestionPopupActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE;
    public final Logger logger = Logger.get("SuggestionPopupActivity");

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Compares the country of Locale.SIMPLIFIED_CHINESE, which is CN, with the device's ISO
     * country code. The code is upper-cased with Locale.ENGLISH, so the result does not depend on
     * the user's locale casing rules. The result is boxed into a Boolean.
     */
    public static Boolean isSimplifiedChineseLocale() {
        boolean isSimplifiedChineseLocale = Locale.SIMPLIFIED_CHINESE.getCountry()
                .equals(SemSystemProperties.getCountryIso().toUpperCase(Locale.ENGLISH));

        return isSimplifiedChineseLocale;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.i("onCreate");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View customDialogTitle = LayoutInflater.from(this).inflate(ResourceIds.layout.custom_dialog_title, null);
        TextView titleTextView = customDialogTitle.findViewById(ResourceIds.id.custom_dialog_title_tv);

        // Defaults apply only when the matching extra is absent. When it is present, the extra
        // wins, even over the device's own name.
        String secondDeviceName = UtilityFactory.get().deviceName.get();
        String firstDeviceName = getString(ResourceIds.string.the_other_device);

        if(getIntent().hasExtra("FIRST_DEVICE_NAME"))
            firstDeviceName = getIntent().getStringExtra("FIRST_DEVICE_NAME");

        if(getIntent().hasExtra("SECOND_DEVICE_NAME"))
            secondDeviceName = getIntent().getStringExtra("SECOND_DEVICE_NAME");

        // The format string takes the second device name first and the first device name second.
        titleTextView.setText(getString(ResourceIds.string.to_restore_your_data_d_must_be_turned_on_n_d_app_on_s, secondDeviceName, firstDeviceName));

        dialogBuilder.setCustomTitle(customDialogTitle);

        View contentView = LayoutInflater.from(this).inflate(ResourceIds.layout.custom_dialog_content, null);

        // The two image files are read from a suggestion folder under the app files directory.
        // BitmapFactory.decodeFile returns null for a missing or undecodable file.
        String path = ContextFactory.getApplicationContext().getFilesDir() + "/suggestion/";

        Bitmap firstDeviceBitmap = BitmapFactory.decodeFile(path + "1st_device");
        Bitmap secondDeviceBitmap = BitmapFactory.decodeFile(path + "2nd_device");

        ImageView firstDeviceImageView = contentView.findViewById(ResourceIds.id.custom_dialog_content_iv_sdcard_archive);
        LinearLayout twoDevicesImage = contentView.findViewById(ResourceIds.id.two_devices_image);
        ImageView firstDeviceImage = contentView.findViewById(ResourceIds.id.first_device_image);
        ImageView secondDeviceImage = contentView.findViewById(ResourceIds.id.second_device_image);

        // The two-image row is shown only when both bitmaps decode. If even one is missing, the
        // single fallback drawable is shown, so the dialog never displays a half-filled pair.
        if (firstDeviceBitmap != null && secondDeviceBitmap != null) {
            firstDeviceImageView.setVisibility(View.GONE);

            firstDeviceImage.setImageBitmap(firstDeviceBitmap);
            secondDeviceImage.setImageBitmap(secondDeviceBitmap);

            twoDevicesImage.setVisibility(View.VISIBLE);
        } else {
            firstDeviceImageView.setImageResource(ResourceIds.drawable.sdcard_archive);

            firstDeviceImageView.setVisibility(View.VISIBLE);
            twoDevicesImage.setVisibility(View.GONE);
        }


        // The trailing space belongs to the message, so the link span starts after it. Example:
        // message "Restore " has length 8 and link "LEARN MORE" has length 10, giving a span from
        // 8 to 18 that covers only the link.
        String message = getString(ResourceIds.string.to_restore_the_data_protected_with_the_biometrics_on_your_other_device) + " ";
        String link = getString(ResourceIds.string.learn_more_caps);
        String wholeMessage = message + link;

        int start = message.length();
        int end = wholeMessage.length();

        SpannableString spannableString = new SpannableString(wholeMessage);

        ClickableSpan clickableSpan = new LearnMoreSpan(this);
        // The same start and end are used for all three spans, so click, colour and bold always
        // cover the same text.
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor(ResourceIds.color.color_ff1428a0)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView desc = contentView.findViewById(ResourceIds.id.custom_dialog_content_tv_suggestion_desc);
        desc.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan,
        // and the link would not respond.
        desc.setMovementMethod(LinkMovementMethod.getInstance());

        // The two click areas share one listener type and differ only by selector: 1 for the
        // button layout and 0 for the turn-on area.
        LinearLayout buttonLayout = contentView.findViewById(ResourceIds.id.custom_dialog_content_button_layout);
        buttonLayout.setOnClickListener(new PopupClickListener(this, 1));

        LinearLayout turnOnButton = contentView.findViewById(ResourceIds.id.custom_dialog_content_turn_on_layout);
        turnOnButton.setOnClickListener(new PopupClickListener(this, 0));

        // FaultBarrier falls back to FALSE when the supplier fails, so on any error the turn-on
        // label keeps its layout default.
        if((Boolean) FaultBarrier.get(new IndexedBooleanSupplier(7), Boolean.FALSE).obj) {
            TextView turnOnText = contentView.findViewById(ResourceIds.id.custom_dialog_content_turn_on_button);
            turnOnText.setText(ResourceIds.string.link_accounts_);
        }

        dialogBuilder.setView(contentView);

        // show creates and displays the dialog in one step, and the activity keeps no reference to
        // it.
        dialogBuilder.setOnCancelListener(new MainCancelListener(this, 2));

        dialogBuilder.show();
    }
}
