/*
 * Builds the certificate retrieval GET and reports the reply as a CertificateInfo to the caller's
 * response listener. createRequest puts kcid and, when given, revision in the query string. It
 * also adds the requester app id and a stored etag as headers when they are non-empty; sending the
 * etag as if-none-match makes the request conditional, so the server may answer 304. handleStream
 * treats 304 as a bodyless reply carrying only the status, and otherwise parses the body and
 * records the status and etag.
 */
package com.samsung.scsp.framework.certificate.api.job;

import static com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.Header.IF_NONE_MATCH;
import static com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.Header.X_SC_REQUESTER_APP_ID;
import static com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.Parameter.*;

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
import com.samsung.scsp.framework.core.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class CertificateRetrieveJobImpl extends ResponsiveJob {

    private final Logger logger = Logger.getLogger("CertificateRetrieveJobImpl");

    public CertificateRetrieveJobImpl(HttpRequest.Method method, String command, String url, Class classOfT) {
        super(method, command, url, classOfT);
    }

    @Override
    public HttpRequest createRequest(ApiContext ctx, Listeners listeners) {

        StringBuilder urlBuilder = new StringBuilder(getApiUrl(ctx.scontext));
        urlBuilder.append('?');
        urlBuilder.append(KC_ID);
        urlBuilder.append('=');
        urlBuilder.append(ctx.parameters.getAsString(KC_ID));
        // For example, kcid k1 with revision 3 gives ?kcid=k1&revision=3; without a revision the
        // URL ends after the kcid value.
        if (ctx.parameters.containsKey(REVISION)) {
            urlBuilder.append('&');
            urlBuilder.append(REVISION);
            urlBuilder.append('=');
            urlBuilder.append(ctx.parameters.getAsInteger(REVISION));
        }

        HttpRequestImpl.HttpRequestBuilder builder = getHttpRequestBuilder(ctx, urlBuilder.toString())
                .responseListener(listeners.responseListener);

        String requesterAppId = ctx.parameters.getAsString(REQUESTER_APP_ID);
        if (!StringUtil.isEmpty(requesterAppId)) {
            builder.addHeader(X_SC_REQUESTER_APP_ID, requesterAppId);
        }

        // The parameter key is etag, but the value is sent under the if-none-match header name; an
        // empty or absent value leaves the request unconditional.
        String ifNoneMatch = ctx.parameters.getAsString(ETAG);
        if (!StringUtil.isEmpty(ifNoneMatch)) {
            builder.addHeader(IF_NONE_MATCH, ifNoneMatch);
        }

        return builder.build();
    }

    @Override
    public void handleStream(HttpRequest request, Map<String, List<String>> headers, ByteArrayOutputStream baos) throws ScspException {
        // The status is read before the body so the 304 case can skip parsing.
        int status = Integer.parseInt(headers.get("HTTP_STATUS").get(0));
        // On 304 the body is not consumed, and the CertificateInfo passed on holds only the status
        // set here, so the caller has to rely on the certificate it already holds.
        if (status == Status.NOT_MODIFIED) {
            CertificateInfo certificateInfo = new CertificateInfo();
            certificateInfo.status = status;
            request.getResponseListener().onResponse(certificateInfo);
        } else {
            Response<CertificateInfo> response = consume(baos);
            logger.debug(() -> "[onStream] : " + response.toString());
            CertificateInfo certificateInfo = response.create(CertificateInfo.class);
            certificateInfo.status = status;
            // The etag, when present, is read from the response on every full reply, so the next
            // call can send it back as if-none-match.
            certificateInfo.etag = first(headers, ETAG);
            request.getResponseListener().onResponse(certificateInfo);
        }
    }

}
