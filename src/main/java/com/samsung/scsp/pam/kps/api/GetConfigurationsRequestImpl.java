/*
 * Fetches the KPS configuration allowlist and keeps it cached in KpsConfigurationPreferences,
 * reusing the cached copy when the server sends no new body. execute sends the cached etag only
 * when an allowlist is also cached, runs the request through a ListenersHolder, and then stores
 * the returned etag, body and signature header. The caller's response listener always receives an
 * allowlist string: the new body if one came back, otherwise the cached one.
 */
package com.samsung.scsp.pam.kps.api;

import android.os.Build;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pam.kps.KpsConfigurationPreferences;
import com.samsung.scsp.pam.kps.api.KpsApiContract.Control;

import java.util.List;
import java.util.Map;

public class GetConfigurationsRequestImpl extends KpsApiControlRequest {
    public GetConfigurationsRequestImpl() {
        super(Control.GET_CONFIGURATIONS);
    }

    @Override
    public void execute(ApiContext apiContext, Listeners listeners) {
        apiContext.name = Control.GET_CONFIGURATIONS;
        apiContext.parameters.put("buildType", Build.TYPE);

        String etag = KpsConfigurationPreferences.get().etag.get();
        String allowlist = KpsConfigurationPreferences.get().allowlist.get();
        // The etag is sent only when both values are cached; if the server answers an etag match
        // with an empty body, the cached allowlist is then still there to be returned.
        if (!StringUtil.isEmpty(etag) && !StringUtil.isEmpty(allowlist)) {
            apiContext.etag = etag;
        }

        ListenersHolder<String, Void> holder = ListenersHolder.create();
        apiContext.api.execute(apiContext, holder.getListeners());
        Map<String, List<String>> headers = holder.getHeaders();
        // A missing etag header makes headers.get return null and extractEtag throw, so extraction
        // goes through FaultBarrier.get; only a non-empty result replaces the stored etag.
        String receivedEtag = FaultBarrier.get(() -> extractEtag(headers), null, true).obj;
        if (!StringUtil.isEmpty(receivedEtag)) {
            KpsConfigurationPreferences.get().etag.accept(receivedEtag);
        }

        String jsonString = holder.getResult();
        if (!StringUtil.isEmpty(jsonString)) {
            KpsConfigurationPreferences.get().allowlist.accept(jsonString);
            String signature = FaultBarrier.get(() -> extractSignature(headers), null, true).obj;
            // The signature is replaced together with the allowlist, so both come from the same
            // response.
            KpsConfigurationPreferences.get().signature.accept(signature);
            allowlist = jsonString;
        }

        // Falls back to the cached allowlist when the server sent no new content
        listeners.responseListener.onResponse(allowlist);
    }

    static String extractEtag(Map<String, List<String>> headers) {
        return headers.get("etag").get(0);
    }

    static String extractSignature(Map<String, List<String>> headers) {
        return headers.get("x-sc-signature").get(0);
    }
}
