/*
 * Returns the stored product item bundle for the model code in the extras, but only when the
 * extras' token resolves to an app id in RegistrationDb; otherwise it returns a result bundle with
 * 80100000.
 */
package com.samsung.android.scpm.product;

import app.registration.RegistrationDb;

import android.os.Bundle;

import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

public class GetPki extends ProviderCallFunction {
    private static final Logger logger = Logger.get("GetPki");
    private static final String TOKEN = "token";

    @Override // com.samsung.scsp.common.ProviderCallFunction
    public Bundle apply(String callerId, Bundle extra) {
        String modelCode = extra.getString("modelCode", null);
        if (RegistrationDb.getAppId(extra.getString("token", null)) == null) {
            logger.e("apply failed. invalid token.");
            return new Result(80100000, "Token is unauthorized.(invalid)").bundle();
        }
        // A missing model code reaches ProductItemDataManager as null.
        return ProductItemDataManager.getProductItem(modelCode);
    }
}
