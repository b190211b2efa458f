/*
 * Client for a remote device-settings API: each public method builds a Gson JSON body or path
 * argument and passes it, with a request name, to the inherited execute. The nested spec interface
 * binds each request name to an HTTP verb and path, the control class lists the allowed names, and
 * the API class points at the spec, so all three must stay in step when a request is added. The
 * two write paths ask for no response type, while the read maps its reply into Settings.
 */
package com.samsung.scsp.pdm.settings;

import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiClass;
import com.samsung.scsp.framework.core.api.ApiSpec;
import com.samsung.scsp.framework.core.api.Get;
import com.samsung.scsp.framework.core.api.Patch;
import com.samsung.scsp.framework.core.api.Post;
import com.samsung.scsp.framework.core.api.Requests;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.decorator.SdkConfig;
import com.samsung.scsp.framework.core.identity.DeviceId;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.List;

@SdkConfig(name = "com.samsung.scsp.pdm", version = "1.2.000002")
public class ScspSettings extends AbstractDecorator {
    public ScspSettings() {
        // Hands the control class to the base decorator; that class in turn names the API class
        // and the requests it allows.
        super(SettingsApiControlImpl.class);
    }

    /**
     * Sends one setting as a PATCH body. Id and value are checked with ScspException.throwIfEmpty
     * before any body is built, while a null or empty reason is simply left out of the body.
     */
    public void set(String id, String value, String reason) {
        ScspException.throwIfEmpty(id, "id is null or empty");
        ScspException.throwIfEmpty(value, "value is null or empty");

        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("value", value);
        if (!StringUtil.isEmpty(reason)) {
            body.addProperty("reason", reason);
        }

        execute(
                SettingsApiSpec.SET_DEVICE_SETTINGS,
                body,
                null);
    }

    /**
     * Same as the three-argument form with an empty reason, so no reason key is sent.
     */
    public void set(String id, String value) {
        set(id, value, "");
    }

    /**
     * Posts many settings in one call as an object with a settings array. Unlike the single form,
     * ids and values are not checked, and Gson stores a null value as JSON null. An empty list
     * sends an empty array, and a null list throws in the loop.
     */
    public void set(List<Setting> settings) {
        JsonObject body = new JsonObject();
        JsonArray items = new JsonArray();

        for (Setting s : settings) {
            JsonObject item = new JsonObject();
            item.addProperty("id", s.id);
            item.addProperty("value", s.value);

            if (!StringUtil.isEmpty(s.reason)) {
                item.addProperty("reason", s.reason);
            }
            items.add(item);
        }

        body.add("settings", items);
        execute(
                SettingsApiSpec.SET_DEVICE_SETTINGS_LIST,
                body,
                null);
    }

    /**
     * Reads this device's settings by filling the {cdid} path segment with the client device id,
     * then casts the mapped Settings response.
     */
    public Settings get() {
        return (Settings) execute(
                SettingsApiSpec.GET_DEVICE_SETTINGS,
                null,
                null,
                new Pair<String, Object>(SettingsApiSpec.CDID, new DeviceId().getClientDeviceId()));
    }

    /**
     * Request names passed to execute. Each constant's annotation supplies the verb and path, and
     * the GET path's placeholder is built from CDID so that the pair passed in get can fill it.
     */
    public interface SettingsApiSpec {
        String API_BASE = "/settings/v1/devices";
        String CDID = "cdid";

        @Patch(SettingsApiSpec.API_BASE)
        String SET_DEVICE_SETTINGS = "SET_DEVICE_SETTINGS";

        @Post("/settings/v1/update-device-settings")
        String SET_DEVICE_SETTINGS_LIST = "SET_DEVICE_SETTINGS_LIST";

        @Get(value = SettingsApiSpec.API_BASE + "/{" + SettingsApiSpec.CDID + "}", response = Settings.class)
        String GET_DEVICE_SETTINGS = "GET_DEVICE_SETTINGS";
    }

    @ApiClass(SettingsApiImpl.class)
    @Requests({SettingsApiSpec.SET_DEVICE_SETTINGS, SettingsApiSpec.SET_DEVICE_SETTINGS_LIST, SettingsApiSpec.GET_DEVICE_SETTINGS})
    public static class SettingsApiControlImpl extends AbstractApiControl {
        private SettingsApiControlImpl() {
        }
    }

    @ApiSpec(SettingsApiSpec.class)
    public static class SettingsApiImpl extends AbstractApi {
        private SettingsApiImpl() {
        }
    }
}
