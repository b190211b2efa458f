/*
 * Declares the steps of one HTTP exchange: writing request headers and body, flushing and
 * finishing the request, reading response headers and body, and cancelling.
 */
package http;

import okhttp3.C_2;
import okhttp3.D_2;
import okhttp3.internal.connection.j_2;
import okhttp3.x_2;

import okio.A_2;
import okio.z_2;

public interface Exchange {
    void cancel();

    void finishRequest();

    void flushRequest();

    A_2 openResponseBody(D_2 response);

    C_2 readResponseHeaders(boolean expectContinue);

    z_2 createRequestBody(x_2 request, long contentLength);

    long reportedContentLength(D_2 response);

    void writeRequestHeaders(x_2 request);

    j_2 connection();
}
