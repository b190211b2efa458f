/*
 * Turns the rows of a device-table cursor, from the current row onward, into a list of Bundles,
 * renaming snake_case columns to camelCase keys.
 */
package agent.request;

import android.os.BaseBundle;
import android.os.Bundle;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.error.Logger;

import java.util.ArrayList;

public final class CacheManager {
    public static final Logger LOGGER = Logger.get("CacheManager");

    /**
     * Uses do-while, so the row the holder is already on is read before next() is first called.
     * Both callers in DispatchTask call this only after getCount() reports rows. Each read passes
     * a default of "" or 0L, so every bundle gets all fourteen keys.
     */
    public static ArrayList toBundles(CursorHolder cursorHolder) {
        ArrayList arrayList = new ArrayList();
        do {
            BaseBundle bundle = new Bundle();
            bundle.putString("id", cursorHolder.getString("id", ""));
            bundle.putString("alias", cursorHolder.getString("alias", ""));
            bundle.putString("type", cursorHolder.getString("type", ""));
            bundle.putString("modelName", cursorHolder.getString("model_name", ""));
            bundle.putString("modelCode", cursorHolder.getString("model_code", ""));
            bundle.putString("osType", cursorHolder.getString("os_type", ""));
            bundle.putString("osVersion", cursorHolder.getString("os_version", ""));
            bundle.putString("platformVersion", cursorHolder.getString("platform_version", ""));
            bundle.putString("countryCode", cursorHolder.getString("country_code", ""));
            bundle.putLong("registrationTime", cursorHolder.getLong("registration_time", 0L));
            bundle.putLong("lastAccessTime", cursorHolder.getLong("last_access_time", 0L));
            bundle.putString("simMcc", cursorHolder.getString("sim_mcc", ""));
            bundle.putString("simMnc", cursorHolder.getString("sim_mnc", ""));
            bundle.putString("csc", cursorHolder.getString("csc", ""));
            // The loop ends when next() returns false; the holder stays open for the caller to
            // close.
            arrayList.add(bundle);
        } while (cursorHolder.next());
        return arrayList;
    }
}
