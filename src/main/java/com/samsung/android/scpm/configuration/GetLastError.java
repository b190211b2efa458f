/*
 * Reports the last stored sync result for an app as an rcode/rmsg bundle.
 */
package com.samsung.android.scpm.configuration;

import android.os.Bundle;

public class GetLastError extends ConfigurationFunction {
    @Override
    public Bundle execute(final String appId, final ConfigurationVo configVo, final Bundle extra) {
        Bundle bundle = new Bundle();
        if (configVo != null) {
            // Only positive codes count as a stored error, so 0 or a negative value falls through
            // to the "no error" reply.
            if (configVo.rcode > 0) {
                bundle.putInt("rcode", configVo.rcode);
                bundle.putString("rmsg", configVo.rmsg);
            } else {
                bundle.putInt("rcode", 20400000);
                bundle.putString("rmsg", "No error or not scheduled yet. please wait for update event.");
            }
        } else {
            // A null record means the app has no row in the configuration table.
            bundle.putInt("rcode", 80300000);
            bundle.putString("rmsg", "Not initialized correctly. Not found in configuration db.");
        }
        return bundle;
    }
}
