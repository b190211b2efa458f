/*
 * Accepts a request for product data for several model codes and schedules the download as
 * background work. execute rejects a null or empty array with code 90000000. Otherwise it starts a
 * new thread running a TypeOneMarketing task and returns success at once. downloadInBackground
 * packs the model codes and an app id into WorkManager Data and enqueues the request that
 * ProductWorker.buildWorkRequest builds; when the input has no app id, it is looked up from the
 * token.
 */
package com.samsung.android.scpm.product;

import marketing.TypeOneMarketing;

import app.registration.RegistrationDb;

import android.os.Bundle;

import androidx.work.Data;
import androidx.work.WorkManager;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.util.StringUtil;

public class RequestPki extends ProductFunction {
    private final static Logger logger = Logger.get("RequestPki");

    @Override
    public Bundle execute(Bundle inputBundle) {
        String[] modelCodes = inputBundle.getStringArray("modelCodes");
        Result result = new Result();
        // An array length is never negative, so this condition rejects exactly a null or
        // zero-length array.
        if (modelCodes == null || modelCodes.length <= 0) {
            logger.e("RequestPki failed: ");
            return new Result(90000000, "Model code is empty.").bundle();
        }
        // Success here only means the request was accepted; a new thread hands the download to
        // the product update (ProductWorker), whose outcome getLastError answers.
        new Thread(new TypeOneMarketing(19, inputBundle, modelCodes)).start();
        return result.bundle();
    }

    public static void downloadInBackground(Bundle inputBundle, String[] modelCodes) {
        downloadInBackgroundBody(inputBundle, modelCodes);
    }

    private static void downloadInBackgroundBody(Bundle inputBundle, String[] modelCodes) {
        String appId = inputBundle.getString("appId");
        // The worker reads the model codes back under ProductConstants.Parameter.MODEL_CODES and
        // the app id under "appId".
        Data data = new Data.Builder().putStringArray(ProductConstants.Parameter.MODEL_CODES, modelCodes)
                .putString("appId", StringUtil.isEmpty(appId) ? RegistrationDb.getAppId(inputBundle.getString("token", null)) : appId).build();
        // Uses the application context so the enqueued work is not tied to the caller's component.
        WorkManager.getInstance(ContextFactory.getApplicationContext()).enqueue(ProductWorker.buildWorkRequest(data));
    }
}
