/*
 * Describes the init upload request: its target URL under the applications URI, and a JSON body
 * built from the stored analytics arrays. toJson puts "currentdts" and "basic" in every body; each
 * other section appears only when it is non-empty. removeVolatileFields strips server fields from
 * a response string so two responses can be compared as text.
 */
package smp;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DeviceStateUtils;
import util.Logger2;
import smp.core.SmpHelper;
import testing.TestDevice;
import util.JsonUtils;

public final class InitRequest extends SmpHelper {
    public static final int DEFAULT_TYPE = 0;

    public final Context context;
    public final String appId;
    public final String clientId;
    public final JSONObject basicInfo;
    public JSONObject appFilter;
    public final JSONArray appReferrer;
    public final JSONArray appStart;
    public final JSONArray session;
    public final JSONArray marketing;
    public final JSONObject testInfo;
    /**
     * Starts false and is reported by isSupported; nothing here sets it.
     */
    public boolean isEnabled = false;

    public InitRequest(Context context, String appId, String clientId, JSONObject basicInfo, JSONObject appFilter, JSONArray appReferrer, JSONArray appStart, JSONArray session, JSONArray marketing, JSONObject testInfo) {
        this.context = context;
        this.appId = appId;
        this.clientId = clientId;
        this.basicInfo = basicInfo;
        this.appFilter = appFilter;
        this.appReferrer = appReferrer;
        this.appStart = appStart;
        this.session = session;
        this.marketing = marketing;
        this.testInfo = testInfo;
    }

    /**
     * Builds "<applications uri>/<appId>/clients/<clientId>", or returns null when no applications
     * URI is available.
     */
    @Override
    public final String getAppId(Context context) {
        Uri uri = getApplicationsUri(context);
        if (uri == null) {
            return null;
        }
        return uri.buildUpon().appendPath(appId).appendPath("clients").appendPath(clientId).toString();
    }

    @Override
    public final int getStatusCode() {
        return 1;
    }

    @Override
    public final boolean isSupported() {
        return isEnabled;
    }

    /**
     * Any JSONException while building is logged and rethrown as InvalidDataException.
     */
    @Override
    public final JSONObject toJson() throws InternalException.InvalidDataException {
        try {
            JSONObject json = new JSONObject();
            // Taken at each call, so two calls for the same request give different bodies.
            json.put("currentdts", System.currentTimeMillis());
            json.put("basic", basicInfo);
            // Only include appfilter if it is non-empty.
            if (appFilter.length() != 0) {
                json.put("appfilter", appFilter);
            }
            if (!JsonUtils.isEmpty(appReferrer)) {
                json.put("appReferrerKey", appReferrer);
            }
            if (!JsonUtils.isEmpty(appStart)) {
                json.put("appstart", appStart);
            }
            if (!JsonUtils.isEmpty(session)) {
                json.put("session", session);
            }
            if (!JsonUtils.isEmpty(marketing)) {
                json.put("marketing", marketing);
            }

            // "test" is only sent when test info is present
            boolean isDeviceIdEmpty = (testInfo == null || testInfo.length() == 0);
            if (!isDeviceIdEmpty) {
                // This logs the static TestDevice.deviceId, not a value read from testInfo.
                Logger2.debug("b", "test device : " + TestDevice.deviceId);
                json.put("test", testInfo);
            }

            return json;
        } catch (JSONException e) {
            Logger2.error("b", e.toString());
            throw new InternalException.InvalidDataException();
        }
    }

    /**
     * Removes "initsts" and "confv", plus "sdkv" and "appv" in SPS mode. If the body is not valid
     * JSON it is returned unchanged.
     */
    public final String removeVolatileFields(String body) {
        try {
            JSONObject json = new JSONObject(body);
            json.remove("initsts");
            json.remove("confv");
            if (DeviceStateUtils.isSpsMode(this.context)) {
                json.remove("sdkv");
                json.remove("appv");
            }
            return json.toString();
        } catch (Exception e) {
            return body;
        }
    }
}
