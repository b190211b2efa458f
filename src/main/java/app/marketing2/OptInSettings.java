/*
 * Keeps the push SDK's state in the "SmpPref" preferences through PushPreferences, with one cached
 * instance tied to the application context. Several getters are aliases of one another and read
 * the same key, so callers may use any of them. Every method synchronizes on the instance, so
 * within the process reads never interleave with the read-copy-write of the running set.
 */
package app.marketing2;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpConstants;

import java.util.HashSet;
import java.util.Set;

import preferences.PushPreferences;

/**
 * The push SDK's own settings ("SmpPref"): push type and token, smpid and webid, opt-in, the
 * notification channels, the server's config and the real-time messages being handled.
 */
public final class OptInSettings extends PushPreferences {
    /**
     * Replaced whenever a caller's application context differs from the cached one; guarded by the
     * class lock in getInstance.
     */
    public static OptInSettings instance;
    public final Context context;
    /**
     * Key of a string set of message ids (mids) currently being handled; isRunning,
     * getRunningCount, addRunning and removeRunning all go through it.
     */
    private static final String RUNNING = "running_realtime_mid_in_fcmservice";

    private OptInSettings(Context context) {
        super(context, "SmpPref");
        this.context = context;
    }

    /**
     * Always stores the application context, never the one passed in, so an activity handed to it
     * is not held by the cached instance.
     */
    public static synchronized OptInSettings getInstance(Context context) {
        // one per application, the process's
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new OptInSettings(context.getApplicationContext());
        }
        return instance;
    }

    public static OptInSettings getPreferences(Context context) {
        return getInstance(context);
    }

    public static OptInSettings getPushPreferences(Context context) {
        return getInstance(context);
    }

    /** The push service in use, "fcm" or "spp"; null before a registration. */
    public synchronized String getPushType() {
        return getString("ptype", null);
    }

    public synchronized String getPushService() {
        return getPushType();
    }

    public synchronized void clearPushType() {
        putString("ptype", null);
    }

    public synchronized String getRegisteredToken() {
        return getPushType();
    }

    public synchronized String getRegisteredPid() {
        return getString("pid", null);
    }

    public synchronized String getPushToken() {
        return getString("pid", null);
    }

    public synchronized boolean isDeactivated() {
        return getBoolean("deactivated");
    }

    public synchronized String getSmpId() {
        return getString("smpid", null);
    }

    public synchronized String getWebId() {
        return getString("webid", null);
    }

    public synchronized String getUserId() {
        return getString("uid", null);
    }

    public synchronized SmpConstants.OptInPolicy getOptInPolicy() {
        String policy = getString("optin_policy", null);
        // An empty or absent value gives DEVICE_BASED, while a stored name that matches no
        // OptInPolicy makes valueOf throw IllegalArgumentException.
        return TextUtils.isEmpty(policy) ? SmpConstants.OptInPolicy.DEVICE_BASED : SmpConstants.OptInPolicy.valueOf(policy);
    }

    public synchronized long getFirstUploadTime() {
        // Returns 0 when the key is absent.
        return getLong("smp_first_upload_time", 0L);
    }

    /** The server's init time of this client, which it sent back on the first upload. */
    public synchronized long getInitTimestamp() {
        return getFirstUploadTime();
    }

    public synchronized void setCounter(int count) {
        setUploadFailCount(count);
    }

    /**
     * setCounter and setUploadRetryCount both end here, so all three write the one
     * "upload_fail_count" value.
     */
    public synchronized void setUploadFailCount(int count) {
        putInt(count, "upload_fail_count");
    }

    public synchronized void setUploadRetryCount(int count) {
        setUploadFailCount(count);
    }

    public synchronized void setAckPeriod(long period) {
        putLong("ackPeriod", period);
    }

    public synchronized String getContentsType() {
        return getString("contentsType", null);
    }

    public synchronized void setContentsType(String type) {
        putString("contentsType", type);
    }

    public synchronized String getChannelId(int channelType) {
        return getString("channel_id_" + channelType, null);
    }

    public synchronized void setChannelId(int channelType, String channelId) {
        putString("channel_id_" + channelType, channelId);
    }

    public synchronized boolean isRunning(String mid) {
        // The default empty set covers the case where nothing has been stored yet, so the answer
        // is false.
        return preferences.getStringSet(RUNNING, new HashSet<>()).contains(mid);
    }

    public synchronized boolean isRunningInFcmService(String mid) {
        return isRunning(mid);
    }

    public synchronized boolean isRealTimeMarketing(String mid) {
        return isRunning(mid);
    }

    public synchronized int getRunningCount() {
        return preferences.getStringSet(RUNNING, new HashSet<>()).size();
    }

    public synchronized void addRunning(String mid) {
        // The stored set is copied before changing it, because the set returned by getStringSet
        // must not be edited in place. Adding a mid that is already there leaves the set
        // unchanged.
        Set<String> running = new HashSet<>(preferences.getStringSet(RUNNING, new HashSet<>()));
        running.add(mid);
        // apply writes to disk asynchronously, but the in-memory preferences hold the new set at
        // once, so a following isRunning call already sees it.
        preferences.edit().putStringSet(RUNNING, running).apply();
    }

    public synchronized void removeRunning(String mid) {
        Set<String> running = new HashSet<>(preferences.getStringSet(RUNNING, new HashSet<>()));
        // Removing a mid that is not in the set still writes the same set back.
        running.remove(mid);
        preferences.edit().putStringSet(RUNNING, running).apply();
    }
}
