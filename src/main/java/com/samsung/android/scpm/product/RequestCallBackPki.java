/*
 * Handles a request for one model's product data, whose final answer is delivered by broadcast.
 * execute checks the model code, then hands its input and result bundle to a BulkInsertAction on
 * the async executor and returns without waiting. processCallback downloads the model and fills
 * the result bundle with one of three things: an unregistered-model error, the stored product
 * fields, or the code and message of an ScspException. It then broadcasts the bundle to the
 * receiver package registered for the app id.
 */
package com.samsung.android.scpm.product;

import app.marketing.BulkInsertAction;

import app.registration.RegistrationDb;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.odm.dos.product.ProductInfo;

public class RequestCallBackPki extends ProductFunction {
    private static final Logger logger = Logger.get("RequestCallBackPki");
    /**
     * Receivers of the result broadcast match on this action.
     */
    private static final String ACTION_PKI_CALLBACK = "android.intent.action.PKI_CALLBACK";

    @Override
    public Bundle execute(Bundle inputBundle) {
        logger.i("RequestCallBackPki");

        String modelCode = inputBundle.getString("modelCode");
        Bundle resultBundle = new Bundle();
        // getString without a default gives null for a missing key; an empty string passes this
        // check.
        if (modelCode == null) {
            logger.e("RequestCallBackPki failed: modelCode is null.");
            resultBundle.putAll(new Result(90000000, "Model code is empty.").bundle());
            return resultBundle;
        }

        // The same resultBundle object is returned at once, so it holds only what the async work
        // has added by the time the caller reads it.
        UtilityFactory.get().async.accept(new BulkInsertAction(inputBundle, modelCode, 6, resultBundle));
        return resultBundle;
    }

    public static void processCallback(Bundle inputBundle, String str, Bundle resultBundle) {
        processCallbackBody(inputBundle, str, resultBundle);
    }

    public static String buildUpdateEventText(String appId, String receiverPackageName) {
        return buildUpdateEventTextBody(appId, receiverPackageName);
    }

    private static void processCallbackBody(Bundle inputBundle, String str, Bundle resultBundle) {
        String appId = inputBundle.getString("appId");
        try {
            try {
                // Downloads a one-element array holding just this model code; a missing appVersion
                // is sent as "none".
                ProductInfo requestProduct = ProductDownloader.downloadModels(new String[]{str}, appId, inputBundle.getString("appVersion", "none"));
                // Any non-null unregistered list counts as a failure, even an empty one, and its
                // codes are added under "unregistered".
                if (requestProduct.unregistered != null) {
                    resultBundle.putAll(new Result(90000000,"unregistered modelCode : " + str + ".").bundle());
                    resultBundle.putStringArray("unregistered", requestProduct.unregistered.toArray(new String[0]));
                } else {
                    resultBundle.putAll(new Result().bundle());
                    // The stored product columns go on top of the success result; getProductItem's
                    // own default result keys carry the same success values.
                    resultBundle.putAll(ProductItemDataManager.getProductItem(str));
                }
            } catch (ScspException e) {
                // Only ScspException is turned into a result here; other exceptions propagate,
                // though the finally block still broadcasts first.
                resultBundle.putAll(new Result(e.rcode, e.rmsg).bundle());
            }
        } finally {
            // The receiver is notified whatever the outcome; without an appId it is resolved from the token.
            sendUpdateEvent(StringUtil.isEmpty(appId) ? RegistrationDb.getAppId(inputBundle.getString("token", null)) : appId, resultBundle);
        }
    }

    private static String buildUpdateEventTextBody(String appId, String receiverPackageName) {
        return "sendUpdateEvent appId : " + appId + ", receiverPackageName : " + receiverPackageName + ", action : " + ACTION_PKI_CALLBACK;
    }

    private static void sendUpdateEvent(String appId, Bundle resultBundle) {
        logger.i("sendUpdateEvent");

        // The receiver package stored by registration for this app id becomes the broadcast's
        // target package.
        String receiverPackageName = ProductDataManager.getReceiverPackageName(appId);
        Intent intent = new Intent(ACTION_PKI_CALLBACK);
        intent.setPackage(receiverPackageName);
        intent.putExtras(resultBundle);
        ContextFactory.getApplicationContext().sendBroadcast(intent);
        // The supplier form builds the log text only when debug logging asks for it.
        logger.d(() -> buildUpdateEventText(appId, receiverPackageName));
    }
}
