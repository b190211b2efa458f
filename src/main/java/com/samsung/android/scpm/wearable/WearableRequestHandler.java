/*
 * Receives a watch's configuration request on PATH, stores the watch's device description in
 * private preferences and queues a WearableWorker with the app id and the download flag.
 * loadDevice reads the stored device back, so a request must be applied before its worker runs.
 * Each new request overwrites the previously stored device.
 */
package com.samsung.android.scpm.wearable;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.wearable.WearableDeviceInfo;

import java.nio.charset.StandardCharsets;

import core.wear.api.message.handler.MessageHandler;

/**
 * The watch's request for an app's configuration: a JSON object with "appId", "needToDownload"
 * and the watch itself as "device" (a WearableDeviceInfo). The device is kept for the worker,
 * which then runs once the network is unmetered and the battery not low.
 */
public class WearableRequestHandler implements MessageHandler {
    public static final String PATH = "/scpm/wearable/configuration/request";
    private static final String PREFERENCES = "scpm.wearable.request";
    private static final String DEVICE = "device";
    private static final Logger logger = Logger.get("WearableRequestHandler");

    static WearableDeviceInfo loadDevice(Context context) {
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(DEVICE, null);
        // Returns null when nothing has been stored, because Gson maps a null string to null.
        return new Gson().fromJson(json, WearableDeviceInfo.class);
    }

    @Override
    public void apply(String path, byte[] bytes) {
        FaultBarrier.run(() -> {
            JsonObject request = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            Context context = ContextFactory.getApplicationContext();
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(DEVICE, request.getAsJsonObject(DEVICE).toString()).commit();
            Data data = new Data.Builder()
                    .putString("appId", request.get("appId").getAsString())
                    .putBoolean("needToDownload", request.has("needToDownload") && request.get("needToDownload").getAsBoolean())
                    .build();
            WorkManager.getInstance(context).enqueue(WearableWorker.buildWorkRequest(data));
            logger.i("request of " + request.get("appId").getAsString());
        });
    }
}
