/*
 * Supplies log-message strings, with kind choosing which formatter the stored value is passed to.
 * The value's type must match that formatter.
 */
package com.samsung.android.scpm.configuration;

import com.samsung.android.scpm.common.vo.ScaWorkingPoliciesVo;

import java.util.function.Supplier;

public final class DispatchSupplier
        implements Supplier {

    public final int kind;
    public final Object value;

    @Override
    public final Object get() {
        // 0 describes an Android working-policy section, 1 builds an app-id message from a String,
        // and any other kind describes a ConfigurationVo.
        if (kind != 0) {
            if (kind != 1) {
                return WifiTargetAppCollector.describeVo((ConfigurationVo) value);
            } else {
                return ConfigurationDataManager.buildAppIdLogMessage((String) value);
            }
        } else {
            return ConfigurationMobileNetworkDownloader.describeAndroid((ScaWorkingPoliciesVo.Configuration.Android) value);
        }
    }

    public DispatchSupplier(int i, Object obj) {
        kind = i;
        value = obj;
    }
}
