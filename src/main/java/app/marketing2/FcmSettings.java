/*
 * Reads the push registration settings from the app's own manifest meta-data on every call, with
 * nothing cached: the app ids and the HK and MO push mode, all served by one shared instance.
 */
package app.marketing2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpConstants;

import util.DeviceStateUtils;

/**
 * The app's registration with the push server: its app ids for the push server and for SPP, read
 * from the app's manifest meta-data, and the push mode chosen for HK and MO.
 */
public final class FcmSettings {
    public static final FcmSettings instance = new FcmSettings();
    public SmpConstants.OptInPolicy optInPolicy;

    public static FcmSettings getInstance() {
        return instance;
    }

    /**
     * The Bundle comes from DeviceStateUtils for this package; when it is null, every getter
     * returns null instead of throwing.
     */
    private static String metaData(Context context, String key) {
        Bundle metaData = DeviceStateUtils.getMetaData(context, context.getPackageName());
        return metaData == null ? null : metaData.getString(key);
    }

    public String getAppId(Context context) {
        return metaData(context, "com.samsung.android.sdk.smp.appId");
    }

    public String getSppAppId(Context context) {
        return metaData(context, "com.samsung.android.sdk.smp.sppAppId");
    }

    /** FCM first unless the manifest names another mode. */
    public SmpConstants.PushModeForHkAndMo getPushMode(Context context) {
        String mode = metaData(context, "com.samsung.android.sdk.smp.pushMode");
        // An empty or absent value falls back as noted, but a stored name that matches no
        // constant, e.g. "FCM", makes valueOf throw IllegalArgumentException.
        return TextUtils.isEmpty(mode) ? SmpConstants.PushModeForHkAndMo.FCM_PRIMARY_MODE : SmpConstants.PushModeForHkAndMo.valueOf(mode);
    }
}
