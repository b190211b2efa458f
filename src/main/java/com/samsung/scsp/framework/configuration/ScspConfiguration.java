/*
 * Sends two configuration-server calls through a PolicyApiControlImpl: one downloads a policy file
 * to a local path, and the other posts a JSON query and returns a ConfigurationInfo. Each call
 * builds an ApiContext keyed by a ConfigurationApiContract server-API name, fills in its
 * parameters or payload, and passes it with listeners to apiControl.read. Only list forwards the
 * clientAppId fixed at construction.
 */
package com.samsung.scsp.framework.configuration;

import a.c.b.a.g;

import android.content.ContentValues;

import com.google.gson.JsonObject;

import com.samsung.scsp.framework.configuration.api.PolicyApiControlImpl;
import com.samsung.scsp.framework.configuration.api.constant.ConfigurationApiContract;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.decorator.AbstractDeviceDecorator;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.framework.core.listeners.ResponseListener;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.odm.dos.configuration.ConfigurationInfo;

import java.io.File;

public class ScspConfiguration extends AbstractDeviceDecorator {
    private final g logger = g.d(ScspConfiguration.class.getSimpleName());
    private final String clientAppId;

    public ScspConfiguration(String clientAppId) throws ScspException {
        super("com.samsung.scsp.framework.configuration", "0.9.0800");
        // Both methods dispatch through the inherited apiControl, so it has to be assigned here
        // before either is called.
        apiControl = new PolicyApiControlImpl();
        this.clientAppId = clientAppId;
    }

    public boolean download(String downloadApi, String path) throws ScspException {
        logger.e("download");
        // Both inputs are checked before any context is built; an empty value throws ScspException
        // code 80000000 and nothing is sent.
        if (StringUtil.isEmpty(downloadApi)) {
            throw new ScspException(80000000, "downloadApi is null or empty.");
        }
        if (StringUtil.isEmpty(path)) {
            throw new ScspException(80000000, "path is null or empty.");
        }
        ApiContext context = ApiContext.create(scontextHolder, ConfigurationApiContract.SERVER_API.DOWNLOAD_POLICY_FILE);
        context.parameters.put(ConfigurationApiContract.Parameter.DOWNLOAD_API, downloadApi);
        context.parameters.put(ConfigurationApiContract.Parameter.FILE_PATH, path);
        ListenersHolder holder = ListenersHolder.create(null, null);
        apiControl.read(context, holder.getListeners());
        // Success is judged from disk rather than from a callback: a missing or 0-byte file gives
        // false, and a file of one byte or more gives true.
        return new File(path).length() > 0;
    }

    public ConfigurationInfo list(JsonObject jsonObject) throws ScspException {
        logger.e("list");
        // The single-slot array lets the anonymous listener hand its result back; it stays null
        // unless onResponse runs before read returns.
        final ConfigurationInfo[] policyObject = new ConfigurationInfo[1];
        ApiContext context = ApiContext.create(scontextHolder, ConfigurationApiContract.SERVER_API.GET_POLICIES);
        // The key is set only when clientAppId is non-null, and PolicyGetPoliciesJobImpl loads a
        // token only if this key exists.
        if (clientAppId != null) context.parameters.put(ConfigurationApiContract.Parameter.CLIENT_APP_ID, clientAppId);
        context.payload = jsonObject.toString();
        Listeners listeners = new Listeners();
        listeners.responseListener = new ResponseListener<ConfigurationInfo>() {
            @Override
            public void onResponse(ConfigurationInfo response) {
                policyObject[0] = response;
            }

            @Override
            public void onError(long errorCode, ContentValues data) {
            }
        };
        apiControl.read(context, listeners);
        return policyObject[0];
    }
}
