// Stand-in for the vendor's enterprise device manager (Knox), which this machine lacks: the
// application restrictions that a device's administrator sets, kept per package and user. None
// are set until a run sets them.
package com.samsung.android.knox;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SemEnterpriseDeviceManager {
    private static final SemEnterpriseDeviceManager INSTANCE = new SemEnterpriseDeviceManager();
    private final Map<String, Bundle> restrictions = new ConcurrentHashMap<>();

    public static SemEnterpriseDeviceManager getInstance(Context context) {
        return INSTANCE;
    }

    public Bundle getApplicationRestrictions(String packageName, int userId) {
        return restrictions.get(packageName + "/" + userId);
    }

    /** The administrator's side: restricts the package for the user (null lifts it). */
    public void setApplicationRestrictions(String packageName, int userId, Bundle bundle) {
        if (bundle == null) {
            restrictions.remove(packageName + "/" + userId);
        } else {
            restrictions.put(packageName + "/" + userId, bundle);
        }
    }
}
