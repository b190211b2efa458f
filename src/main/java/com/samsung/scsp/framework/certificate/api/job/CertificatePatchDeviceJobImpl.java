/*
 * Builds the device patch request and reports its outcome as a CertificateInfo to the caller's
 * response listener. createRequest addresses the certificate by kcid in the query string and
 * always sends a JSON body. That body holds a device object, filled only with the device fields
 * present in the parameters, plus the revision. handleStream branches on the HTTP status: a 204
 * yields a new CertificateInfo carrying just the status, and any other status is parsed from the
 * body together with the etag.
 */
package com.samsung.scsp.framework.certificate.api.job;

import static com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.CONTENT_TYPE_JSON;
import static com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.Parameter.*;

import a.a.c.JsonObject;
import a.c.b.a.Logger;

import com.samsung.scsp.framework.certificate.CertificateInfo;
import com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.Status;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.Response;
import com.samsung.scsp.framework.core.api.ResponsiveJob;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.HttpRequestImpl;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class CertificatePatchDeviceJobImpl extends ResponsiveJob {

    private final Logger logger = Logger.getLogger("CertificatePatchDeviceJobImpl");

    public CertificatePatchDeviceJobImpl(HttpRequest.Method method, String command, String url, Class classOfT) {
        super(method, command, url, classOfT);
    }

    @Override
    public HttpRequest createRequest(ApiContext ctx, Listeners listeners) {

        StringBuilder urlBuilder = new StringBuilder(getApiUrl(ctx.scontext));
        urlBuilder = urlBuilder.append('?').append(KC_ID).append('=').append(ctx.parameters.getAsString(KC_ID));


            // The device object is added to the payload even when no device field is supplied, so
            // the body always has a device entry.
            JsonObject payload = new JsonObject();
            JsonObject deviceObject = new JsonObject();

        if (ctx.parameters.containsKey(DEVICE_NAME)) {
            deviceObject.put(DEVICE_NAME, ctx.parameters.getAsString(DEVICE_NAME));
        }

        if (ctx.parameters.containsKey(IRK)) {
            deviceObject.put(IRK, ctx.parameters.getAsString(IRK));
        }

        if (ctx.parameters.containsKey(BT_ADDRESS)) {
            deviceObject.put(BT_ADDRESS, ctx.parameters.getAsString(BT_ADDRESS));
        }

        if (ctx.parameters.containsKey(MODEL_CODE)) {
            deviceObject.put(MODEL_CODE, ctx.parameters.getAsString(MODEL_CODE));
        }

        payload.put(DEVICE,deviceObject);
        // Revision is written on every call, while each device field above is guarded by
        // containsKey.
        payload.put(REVISION,ctx.parameters.getAsInteger(REVISION));

        HttpRequestImpl.HttpRequestBuilder builder = getHttpRequestBuilder(ctx, urlBuilder.toString())
                .responseListener(listeners.responseListener)
                .payload(CONTENT_TYPE_JSON, payload.toString());

        return builder.build();
    }

    @Override
    public void handleStream(HttpRequest request, Map<String, List<String>> headers, ByteArrayOutputStream baos) throws ScspException {
        // The status is read before the body so the 204 case can skip parsing entirely.
        int status = Integer.parseInt(headers.get("HTTP_STATUS").get(0));
        // A 204 reply has no body to parse, so consume is not called and etag is not assigned.
        if (status == Status.NO_CONTENT) {
            CertificateInfo certificateInfo = new CertificateInfo();
            certificateInfo.status = status;
            request.getResponseListener().onResponse(certificateInfo);
        } else {
            // Any status other than 204 is treated as a reply with a body, so the body is parsed
            // and the etag is taken from the headers.
            Response<CertificateInfo> response = consume(baos);
            logger.debug(() -> "[onStream] : " + response.toString());
            CertificateInfo certificateInfo = response.create(CertificateInfo.class);
            certificateInfo.status = status;
            certificateInfo.etag = first(headers, ETAG);
            request.getResponseListener().onResponse(certificateInfo);
        }
    }

}
