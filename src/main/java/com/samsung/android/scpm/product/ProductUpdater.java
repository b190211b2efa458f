/*
 * Runs one product download for an app id and records its outcome through ProductDataManager. The
 * app version sent is the value SignatureFetcher gives for this package.
 */
package com.samsung.android.scpm.product;

import scpm.core.SignatureFetcher;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

/**
 * The scheduled product update: downloads the model codes for the app id as this app itself, and
 * keeps the outcome as the app's last result (read back by getLastError).
 */
class ProductUpdater {
    private static final Logger logger = Logger.get("ProductUpdater");

    public static void update(String[] modelCodes, String appId) {
        String appVersion = SignatureFetcher.fetchSignature(ContextFactory.getApplicationContext().getPackageName());
        Result result = ProductDownloader.download(modelCodes, appId, appVersion);
        logger.i("update: appId = " + appId + ", " + result);
        // Called for every outcome, success or failure, with only the code and message.
        ProductDataManager.update(appId, result.rcode, result.rmsg);
    }
}
