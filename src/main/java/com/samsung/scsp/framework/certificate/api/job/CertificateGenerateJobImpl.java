/*
 * Builds the certificate generation request and turns its reply into a CertificateInfo for the
 * caller's response listener. createRequest puts the kcid parameter in the query string. When a
 * CSR is supplied, it also sends a JSON body holding the CSR and a nested device object.
 * handleStream then parses the body, copies in the HTTP status and etag from the response headers,
 * and passes the result to the listener stored on the request.
 */
package com.samsung.scsp.framework.certificate.api.job;

import static com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.CONTENT_TYPE_JSON;
import static com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.Header.X_SC_REQUESTER_APP_ID;
import static com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.Parameter.*;

import a.a.c.JsonObject;
import a.c.b.a.Logger;

import com.samsung.scsp.framework.certificate.CertificateInfo;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.Response;
import com.samsung.scsp.framework.core.api.ResponsiveJob;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.HttpRequestImpl;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class CertificateGenerateJobImpl extends ResponsiveJob {

    private final Logger logger = Logger.getLogger("CertificateGenerateJobImpl");

    public CertificateGenerateJobImpl(HttpRequest.Method method, String command, String url, Class classOfT) {
        super(method, command, url, classOfT);
    }

    @Override
    public HttpRequest createRequest(ApiContext ctx, Listeners listeners) {

        StringBuilder urlBuilder = new StringBuilder(getApiUrl(ctx.scontext));
        // The kcid value is appended verbatim, without encoding, so a kcid of abc gives a URL
        // ending in ?kcid=abc.
        urlBuilder = urlBuilder.append('?').append(KC_ID).append('=').append(ctx.parameters.getAsString(KC_ID));

        JsonObject payload = new JsonObject();

        // Without a CSR the payload stays an empty JSON object but is still sent as the body. With
        // a CSR, deviceModel and deviceName are always written, while the other device fields
        // appear only when their keys are present.
        if (ctx.parameters.containsKey(CSR)) {
            payload.put(CSR, ctx.parameters.getAsString(CSR));

            JsonObject deviceObject = new JsonObject();
            deviceObject.put(DEVICE_MODEL, ctx.parameters.getAsString(DEVICE_MODEL));
            deviceObject.put(DEVICE_NAME, ctx.parameters.getAsString(DEVICE_NAME));

            if (ctx.parameters.containsKey(DEVICE_TYPE)) {
                deviceObject.put(DEVICE_TYPE, ctx.parameters.getAsString(DEVICE_TYPE));
            }

            if (ctx.parameters.containsKey(BT_ADDRESS)) {
                deviceObject.put(BT_ADDRESS, ctx.parameters.getAsString(BT_ADDRESS));
            }

            if (ctx.parameters.containsKey(WIFI_ADDRESS)) {
                deviceObject.put(WIFI_ADDRESS, ctx.parameters.getAsString(WIFI_ADDRESS));
            }

            if (ctx.parameters.containsKey(IRK)) {
                deviceObject.put(IRK, ctx.parameters.getAsString(IRK));
            }

            if (ctx.parameters.containsKey(MODEL_CODE)) {
                deviceObject.put(MODEL_CODE, ctx.parameters.getAsString(MODEL_CODE));
            }

            payload.put(DEVICE,deviceObject);
        }

        // The listener attached here is the one handleStream later retrieves through
        // request.getResponseListener().
        HttpRequestImpl.HttpRequestBuilder builder = getHttpRequestBuilder(ctx, urlBuilder.toString())
                .responseListener(listeners.responseListener)
                .payload(CONTENT_TYPE_JSON, payload.toString());

        String requesterAppId = ctx.parameters.getAsString(REQUESTER_APP_ID);
        // The requester header is added only when the app id is non-empty; otherwise the request
        // carries no such header.
        if (!StringUtil.isEmpty(requesterAppId)) builder.addHeader(X_SC_REQUESTER_APP_ID, requesterAppId);

        return builder.build();
    }

    @Override
    public void handleStream(HttpRequest request, Map<String, List<String>> headers, ByteArrayOutputStream baos) throws ScspException {
        Response<CertificateInfo> response = consume(baos);
        logger.debug(() -> "[onStream] : " + response.toString());
        CertificateInfo certificateInfo = response.create(CertificateInfo.class);
        // The status comes from the header map entry named HTTP_STATUS; parseInt throws
        // NumberFormatException if its first value is not a number.
        certificateInfo.status = Integer.parseInt(headers.get("HTTP_STATUS").get(0));
        certificateInfo.etag = first(headers, ETAG);
        request.getResponseListener().onResponse(certificateInfo);
    }

}
