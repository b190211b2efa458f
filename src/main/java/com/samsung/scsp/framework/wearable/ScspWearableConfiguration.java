/*
 * Talks to the cloud on behalf of a paired wearable: it lists the wearable's configurations and
 * downloads their files. The constructor passes the device info to the wearable decorator base and
 * installs the wearable configuration API control that every execute call here goes through. The
 * device type is copied once from that info and sent as a named parameter with each request. list
 * returns the parsed response, while download writes to a local path and judges success by the
 * file's length.
 */
package com.samsung.scsp.framework.wearable;

import android.util.Pair;

import com.google.gson.JsonObject;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.decorator.AbstractWearableDecorator;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.framework.wearable.api.WearableConfigurationApiControlImpl;
import com.samsung.scsp.framework.wearable.api.constant.ConfigurationApiContract;

import java.io.File;

/**
 * The configuration client of a paired wearable device, sending as that device with its token;
 * the device's identity is set up when this is made.
 */
public class ScspWearableConfiguration extends AbstractWearableDecorator {
    private final String deviceType;

    public ScspWearableConfiguration(WearableDeviceInfo wearableDeviceInfo) throws ScspException {
        super("com.samsung.scsp.framework.wearable", "1.0.0", wearableDeviceInfo);
        // This is assigned after super returns, and both list and download depend on it being set.
        apiControl = new WearableConfigurationApiControlImpl();
        this.deviceType = wearableDeviceInfo.deviceType;
    }

    /** The configurations the cloud holds for this device and appId. */
    public WearableConfigurationInfo list(String appId) {
        JsonObject payload = new JsonObject();
        payload.addProperty("appId", appId);
        // appId travels in the JSON body, while the device type goes as a separate named
        // parameter.
        return (WearableConfigurationInfo) execute(ConfigurationApiContract.SERVER_API.GET_WEARABLE_POLICIES, payload, null,
                new Pair<>(ConfigurationApiContract.Parameter.DEVICE_TYPE, deviceType));
    }

    /** Downloads the file at downloadApi to path; true when something was written. */
    public boolean download(String downloadApi, String path) throws ScspException {
        if (StringUtil.isEmpty(downloadApi)) {
            // The check runs before any request is sent.
            throw new ScspException(80000000, "downloadApi is null or empty.");
        }
        // There is no body. The download path, device type and target file all travel as named
        // parameters.
        execute(ConfigurationApiContract.SERVER_API.DOWNLOAD_WEARABLE_POLICY_FILE, null, null,
                new Pair<>(ConfigurationApiContract.Parameter.DOWNLOAD_API, downloadApi),
                new Pair<>(ConfigurationApiContract.Parameter.DEVICE_TYPE, deviceType),
                new Pair<>(ConfigurationApiContract.Parameter.FILE_PATH, path));
        // Success is read from the file system. A missing file has length 0, so a missing file and
        // an empty file both give false.
        return new File(path).length() > 0;
    }
}
