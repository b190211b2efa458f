/*
 * Builds the answer to a watch's request and publishes the JSON as one data item. It lists the
 * app's configurations for the stored device and, when asked, downloads each one and embeds its
 * bytes. The answer always carries appId and the outcome's rcode and rmsg, and carries the
 * configurations array only when the listing got far enough.
 */
package com.samsung.android.scpm.wearable;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.wearable.ScspWearableConfiguration;
import com.samsung.scsp.framework.wearable.WearableConfigurationInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Gets the configuration of the app the watch asked for, as the watch (registered and with its
 * token), and hands the answer back over the wearable data layer at ANSWER_PATH + appId: the
 * configurations, with each file's content (Base64, as "data") when a download was asked for, and
 * the outcome as "rcode" and "rmsg".
 */
class WearableUpdater {
    static final String ANSWER_PATH = "/scpm/wearable/configuration/answer/";
    private static final Logger logger = Logger.get("WearableUpdater");

    void update(String appId, boolean needToDownload) {
        Context context = ContextFactory.getApplicationContext();
        JsonObject answer = new JsonObject();
        answer.addProperty("appId", appId);
        Result result = FaultBarrier.run(() -> {
            ScspWearableConfiguration configuration = new ScspWearableConfiguration(WearableRequestHandler.loadDevice(context));
            WearableConfigurationInfo info = configuration.list(appId);
            JsonObject list = new Gson().toJsonTree(info).getAsJsonObject();
            if (needToDownload && info.configurations != null) {
                // Files are matched by position, so file i belongs to element i of the
                // "configurations" array in the Gson tree, which keeps the list's order.
                for (int i = 0; i < info.configurations.size(); i++) {
                    // Each file stays in the cache directory only until its bytes are read; e.g.
                    // app "a1" with two configurations uses wearable_a1_0 and then wearable_a1_1.
                    File file = new File(context.getCacheDir(), "wearable_" + appId + "_" + i);
                    configuration.download(info.configurations.get(i).downloadApi, file.getPath());
                    list.getAsJsonArray("configurations").get(i).getAsJsonObject()
                            .addProperty("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
                    file.delete();
                }
            }
            // Added only when the listing and any downloads finished; an earlier failure leaves
            // "configurations" out of the answer.
            answer.add("configurations", list.get("configurations"));
        });
        answer.addProperty("rcode", result.rcode);
        answer.addProperty("rmsg", result.rmsg);
        logger.i("update " + appId + ": " + result.rcode);
        // The path ends in the app id, so answers for different apps are separate data items.
        Wearable.getDataClient(context)
                .putDataItem(PutDataRequest.create(ANSWER_PATH + appId).setData(answer.toString().getBytes(StandardCharsets.UTF_8)))
                .addOnFailureListener(e -> logger.e("The answer did not reach the data layer", e));
    }
}
