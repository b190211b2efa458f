/*
 * Turns a notification message's template into a Bundle for display. canDisplay and
 * checkConditions both add the notification channel check to other checks. toBundle writes each
 * field under a fixed key, then adds up to five body links and up to three buttons of five links
 * each. It also gathers their link strings into link_uris.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * A message shown as a notification, built from its template: format (the collapsed view) and
 * layout (the expanded one), texts, images, landing links and buttons.
 */
public final class TypeOneMarketing extends MarketingMessage {
    public int format;
    public int layout;
    public boolean showIcon;
    public int flipPeriodE;
    public int flipPeriodF;
    public int flipStyleE;
    public int flipStyleF;
    public String ticker;
    public String contentTitle;
    public String contentText;
    public String subContentText;
    public String largeIconUrl;
    public String smallIconUrl;
    public String bigPictureUrl;
    public String bannerUrl;
    /**
     * These lists are created empty and are final, so the flip keys always get a list, possibly an
     * empty one.
     */
    public final ArrayList<String> flipFrontImages = new ArrayList<>();
    public final ArrayList<String> flipBackImages = new ArrayList<>();
    /**
     * These are raw lists. putLinks casts each item to HolderResultConsumer and toBundle casts
     * each button to MarketingButton, so any other element throws ClassCastException.
     */
    public ArrayList landingLinks;
    public ArrayList buttons;

    public TypeOneMarketing(String marketingId, String marketingType, String managerType, int displayId) {
        super(marketingId, marketingType, managerType, displayId);
    }

    @Override
    public boolean canDisplay(Context context) {
        // && stops at the first false, so the channel is checked only after opt-in and
        // isDisplayable(context, false) both pass.
        return checkOptIn(context) && isDisplayable(context, false) && isNotificationChannelEnabled(context, this.channelType);
    }

    @Override
    public boolean checkConditions(Context context) {
        return super.checkConditions(context) && isNotificationChannelEnabled(context, this.channelType);
    }

    /** The keys NotificationHelper.buildNotification reads. */
    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putInt("f_type", format);
        bundle.putInt("e_type", layout);
        bundle.putString("ticker", ticker);
        bundle.putString("content_title", contentTitle);
        bundle.putString("content_text", contentText);
        bundle.putString("sub_content_text", subContentText);
        bundle.putBoolean("noti_big_icon", showIcon);
        bundle.putString("large_icon", largeIconUrl);
        bundle.putString("small_icon", smallIconUrl);
        bundle.putString("big_picture", bigPictureUrl);
        bundle.putString("banner", bannerUrl);
        bundle.putStringArrayList("f_flip_path", flipFrontImages);
        bundle.putStringArrayList("e_flip_path", flipBackImages);
        bundle.putInt("f_flip_period", flipPeriodF);
        bundle.putInt("e_flip_period", flipPeriodE);
        bundle.putInt("f_flip_anim", flipStyleF);
        bundle.putInt("e_flip_anim", flipStyleE);
        // Collects every non-null link string in order: the body links first, then each button's
        // links.
        ArrayList<String> linkUris = new ArrayList<>();
        putLinks(bundle, landingLinks, linkUris);
        if (buttons != null) {
            // Example: five buttons give noti_button0 to noti_button2, and the other two are
            // dropped.
            for (int i = 0; i < buttons.size() && i < 3; i++) {
                MarketingButton button = (MarketingButton) buttons.get(i);
                Bundle buttonBundle = new Bundle();
                buttonBundle.putString("title", button.title);
                putLinks(buttonBundle, button.buttons, linkUris);
                bundle.putBundle("noti_button" + i, buttonBundle);
            }
        }
        // When no link has a non-null string, link_uris is left out instead of being stored empty.
        if (!linkUris.isEmpty()) {
            bundle.putStringArray("link_uris", linkUris.toArray(new String[0]));
        }
        return bundle;
    }

    /** At most five links, under click_link0 to click_link4. */
    private static void putLinks(Bundle bundle, ArrayList links, ArrayList<String> linkUris) {
        if (links == null) {
            return;
        }
        // Links past the fifth are dropped. A link whose string is null still takes a click_link
        // slot but adds nothing to linkUris.
        for (int i = 0; i < links.size() && i < 5; i++) {
            HolderResultConsumer link = (HolderResultConsumer) links.get(i);
            bundle.putBundle("click_link" + i, link.toBundle());
            if (link.getLink() != null) {
                linkUris.add(link.getLink());
            }
        }
    }
}
