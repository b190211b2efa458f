/*
 * Records which package receives an app's product broadcasts by upserting receiverPackageName for
 * the extras' appId through ProductDataManager.initialize, and answers with a default Result
 * bundle, or with 90000000 when the database write fails.
 */
package com.samsung.android.scpm.product;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

public class Initialize extends ProductFunction {
    private static final Logger logger = Logger.get("Initialize");

    @Override // com.samsung.android.scpm.product.ProductFunction
    public Bundle execute(Bundle extra) {
        Result result;
        // ProductFunction.apply has already checked the token, but appId is read directly from the
        // extras rather than resolved from that token.
        String appId = extra.getString("appId");
        String receiverPackageName = extra.getString("receiverPackageName");
        ContentValues cv = new ContentValues();
        cv.put("receiverPackageName", receiverPackageName);
        if (ProductDataManager.initialize(appId, cv)) {
            result = new Result();
        } else {
            logger.e("initialize failed: " + appId);
            result = new Result(90000000, "Couldn't initialize, update / insert db failed.");
        }
        return result.bundle();
    }
}
