/*
 * Returns the last stored result for an app, taking the app id from the extras or, if that is
 * empty, resolving it from the token through RegistrationDb.
 */
package com.samsung.android.scpm.product;

import app.registration.RegistrationDb;

import android.os.Bundle;

import com.samsung.scsp.framework.core.util.StringUtil;

public class GetLastError extends ProductFunction {
    @Override // com.samsung.android.scpm.product.ProductFunction
    public Bundle execute(Bundle extra) {
        String appId = extra.getString("appId");
        if (StringUtil.isEmpty(appId)) {
            appId = RegistrationDb.getAppId(extra.getString("token", null));
        }
        ProductVO product = ProductDataManager.getProduct(appId);
        Bundle bundle2 = new Bundle();
        // A row with rcode 0 or below gives 20400000; no row gives 80300000, and that includes an
        // empty app id, which getProduct rejects.
        if (product != null && product.rcode > 0) {
            bundle2.putInt("rcode", product.rcode);
            bundle2.putString("rmsg", product.rmsg);
        } else if (product != null) {
            bundle2.putInt("rcode", 20400000);
            bundle2.putString("rmsg", "No error or not scheduled yet. please wait for update event.");
        } else {
            bundle2.putInt("rcode", 80300000);
            bundle2.putString("rmsg", "Not initialized correctly. Not found in configuration db.");
        }
        return bundle2;
    }
}
