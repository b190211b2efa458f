// Stand-in for the vendor platform's temperature manager, which this machine lacks: the device
// is never overheating unless the Java system property below says so.
package com.samsung.android.os;

import android.content.Context;

public class SemTemperatureManager {
    private SemTemperatureManager() {
    }

    public static int getOverheatingProtectionLevel(Context context) {
        return Integer.getInteger("sem.overheating_protection_level", 0);
    }
}
