/*
 * Answers an unregister provider call by logging and returning a default Result bundle; no stored
 * data is touched.
 */
package com.samsung.android.scpm.product;

import android.os.Bundle;

import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

public class ProductWhenUnregister extends ProviderCallFunction {
    private final static Logger logger = Logger.get("ProductWhenUnregister");

    @Override
    public Bundle apply(String method, Bundle inputBundle) {
        logger.i("apply");
        return new Result().bundle();
    }
}
