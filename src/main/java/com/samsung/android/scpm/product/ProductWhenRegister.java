/*
 * Handles a provider register call by storing the caller's receiver package with a last sync time
 * of 0 for its app id, through ProductDataManager.initialize. If the receiver package is missing,
 * nothing is stored and success is still returned. If initialize fails, the returned bundle
 * carries code 90000000 instead.
 */
package com.samsung.android.scpm.product;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

public class ProductWhenRegister extends ProviderCallFunction {
    private final static Logger logger = Logger.get("ProductWhenRegister");

    @Override
    public Bundle apply(String method, Bundle inputBundle) {
        logger.i("apply");
        // May be null; it is passed to initialize as is.
        String appId = inputBundle.getString("appId", null);
        String receiverPackageName = inputBundle.getString("receiverPackageName", null);
        Result result = new Result();
        if (receiverPackageName != null) {
            ContentValues values = new ContentValues();
            values.put(ProductTable.RECEIVER_PACKAGE_NAME, receiverPackageName);
            values.put(ProductTable.LAST_SYNC_TIME, 0L);
            if (!ProductDataManager.initialize(appId, values)) {
                logger.e("initialize failed: " + appId);
                result = new Result(90000000, "Couldn't initialize, update / insert db failed.");
            }
        }
        return result.bundle();
    }
}
