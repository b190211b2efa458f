/*
 * Builds the Intent for a landing link and tags it with the message id and link type. It can
 * refuse the intent when no installed activity resolves it.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import util.Logger2;

/** Turns a landing link into the intent that opens it. */
public final class LandingIntentGenerator {
    /** Where the link is opened from. */
    public enum RunType {
        RUN_VIA_NOTIFICATION,
        RUN_VIA_RECEIVER
    }

    public final RunType runType;

    public LandingIntentGenerator(RunType runType) {
        this.runType = runType;
    }

    /**
     * The intent of the link, or null for none. With onlyLaunchable an intent that no activity
     * takes is refused. The mid and the link type go with it, so the landing app can tell the
     * click back.
     */
    public Intent getIntent(Context context, String mid, HolderResultConsumer link, boolean onlyLaunchable, boolean isButton, boolean isPackageLink) {
        // A null link, or an empty link string, means there is nothing to open.
        if (link == null || TextUtils.isEmpty(link.linkScheme)) {
            return null;
        }
        Intent intent;
        try {
            // Type "1" is parsed as an intent URI, and every other type becomes ACTION_VIEW on the
            // link. A malformed URI throws and ends in a null return.
            intent = "1".equals(link.type) ? Intent.parseUri(link.linkScheme, 0) : new Intent(Intent.ACTION_VIEW, Uri.parse(link.linkScheme));
        } catch (Exception e) {
            Logger2.error("i", mid, "invalid link. " + e);
            return null;
        }
        // NEW_TASK allows the intent to be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.samsung.android.sdk.smp.EXTRA_MID", mid);
        intent.putExtra("com.samsung.android.sdk.smp.LINK_TYPE", link.type);
        // This check runs after the extras are set. resolveActivity returns null when no activity
        // matches the intent.
        if (onlyLaunchable && context.getPackageManager().resolveActivity(intent, 0) == null) {
            Logger2.warn("i", mid, "not launchable : " + link.linkScheme);
            return null;
        }
        return intent;
    }
}
