/*
 * Turns a link into a landing intent and starts it as an activity. Both ways of failing end in a
 * false return.
 */
package link;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.smp.marketing.HolderResultConsumer;
import com.samsung.android.sdk.smp.marketing.LandingIntentGenerator;

import util.Logger2;

/** Opens a landing link when its notification or button is clicked. */
public final class LinkLauncher {
    private LinkLauncher() {
    }

    /** False when the link gives no launchable intent or the launch fails. */
    public static boolean launch(Context context, String mid, HolderResultConsumer link, boolean isButton, boolean isPackageLink) {
        // The fourth argument is always true here; isButton and isPackageLink are passed through
        // unchanged.
        Intent intent = new LandingIntentGenerator(LandingIntentGenerator.RunType.RUN_VIA_RECEIVER).getIntent(context, mid, link, true, isButton, isPackageLink);
        if (intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.error("i", mid, "fail to launch. " + e);
            return false;
        }
    }
}
