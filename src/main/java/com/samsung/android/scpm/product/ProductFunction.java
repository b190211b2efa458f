/*
 * Base for product call methods that need a registered token. apply rejects a token with no app id
 * in RegistrationDb using 80100000; otherwise it adds the value from
 * SignatureFetcher.fetchSignature for its first argument under appVersion and hands the same
 * extras to execute.
 */
package com.samsung.android.scpm.product;

import scpm.core.SignatureFetcher;

import app.registration.RegistrationDb;

import android.os.Bundle;

import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

abstract class ProductFunction extends ProviderCallFunction {
    private static final Logger logger = Logger.get("ProductFunction");

    public abstract Bundle execute(Bundle bundle);

    public ProductFunction() {
    }

    @Override // com.samsung.scsp.common.ProviderCallFunction
    public Bundle apply(String f, Bundle extra) {
        String token = extra.getString("token", null);
        if (RegistrationDb.getAppId(token) == null) {
            logger.e("apply failed. invalid token.");
            return new Result(80100000, "Token is unauthorized.(invalid)").bundle();
        }
        extra.putString("appVersion", SignatureFetcher.fetchSignature(f));
        return execute(extra);
    }
}
