/*
 * Receives Cronet's events for one request on its callback executor and turns them into listener
 * calls plus a semaphore release that wakes the caller blocked in CronetNetworkImpl.execute. For
 * 200 and 206, response bytes go to the transfer listener when one is given. Otherwise they
 * collect in an in-memory stream that is later handed to the stream or error listener. On success
 * the status code picks between those two listeners. Failures and exceptions are stored in the
 * semaphore so the waiting caller throws them.
 */
package com.samsung.scsp.framework.core.network.cronet;

import a.c.b.a.f;
import a.c.b.a.g;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.NetworkStatusAndProtocolListener;
import com.samsung.scsp.framework.core.listeners.NetworkStatusListener;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

class SCRequestCallback extends UrlRequest.Callback {
    private static final String CONTENT_LENGTH = "Content-Length";
    private final g logger = g.d("SCRequestCallback");
    /**
     * Response Content-Length, filled only when the request has a progress listener; stays 0
     * otherwise or when the header is absent.
     */
    private long total = 0L;
    final NetworkSemaphore semaphore;
    private final HttpRequest httpRequest;
    private final Network.ErrorListener errorListener;
    private final Network.StreamListener<ByteArrayOutputStream> streamListener;
    private final Network.TransferListener transferListener;
    /**
     * Body bytes not given to the transfer listener accumulate here, written through byteChannel.
     */
    private ByteArrayOutputStream byteArrayOutputStream;
    private WritableByteChannel byteChannel;

    SCRequestCallback(NetworkSemaphore semaphore,
                      HttpRequest httpRequest,
                      Network.ErrorListener errorListener,
                      Network.StreamListener<ByteArrayOutputStream> streamListener,
                      Network.TransferListener transferListener) {
        this.semaphore = semaphore;
        this.httpRequest = httpRequest;
        this.errorListener = errorListener;
        this.streamListener = streamListener;
        this.transferListener = transferListener;
        this.byteArrayOutputStream = new ByteArrayOutputStream();
        this.byteChannel = Channels.newChannel(this.byteArrayOutputStream);
    }

    /* cronet thread */
    @Override
    public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException e) {
        logger.b("[" + httpRequest.getName() + "][" + httpRequest.hashCode() + "] onFailed - " + e.getMessage());
        if (transferListener != null) {
            transferListener.onCompleted(httpRequest);
        }

        // The stored exception is thrown by acquireExceptionally on the caller's thread.
        semaphore.releaseExceptionally(new ScspException(60000000, "IOException occurred during network use.", e));
        f.d(() -> byteChannel.close(), true);

    }

    /* cronet thread */
    @Override
    public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer buffer) throws ScspException, IOException {
        int statusCode = info.getHttpStatusCode();
        // On this path the chunk goes to the listener and is neither flipped nor cleared here, so
        // the next read gets the buffer in whatever state the listener leaves it.
        if (this.transferListener != null && (statusCode == 200 || statusCode == 206)) {
            this.transferListener.onTransferred(httpRequest, null, 0L, total, buffer);
        } else {
            ((Buffer) buffer).flip();
            byteChannel.write(buffer);
            ((Buffer) buffer).clear();
        }

        // Requests the next chunk; once the body is exhausted, Cronet calls onSucceeded instead.
        request.read(buffer);
    }

    @Override
    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
        logger.e("[" + httpRequest.getName() + "][" + httpRequest.hashCode() + "] onRedirectReceived");
        request.followRedirect();
    }

    @Override
    public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
        // 327680 = 320 * 1024 bytes, reused for every chunk of this response.
        ByteBuffer buffer = ByteBuffer.allocateDirect(327680);

        request.read(buffer);

        if (this.httpRequest.getProgressListener() != null) {
            List<String> contents = info.getAllHeaders().get(CONTENT_LENGTH);
            if (contents != null) {
                // Only the first Content-Length value is used.
                this.total = Long.parseLong(contents.get(0));
            }
        }
    }

    /* cronet thread */
    @Override
    public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
        try {
            int httpStatusCode = info.getHttpStatusCode();
            // case-insensitive header lookup
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(info.getAllHeaders());
            // Adds the status code as a pseudo-header so listeners get it in the same map as the
            // real headers.
            headers.put("HTTP_STATUS", Collections.singletonList(Integer.toString(httpStatusCode)));

            if (CronetNetworkImpl.RESPONSIBLE_STATUS_ARRAY.get(httpStatusCode)) {
                logger.e(String.format(Locale.US, "[%s][%s][%s][%d] onSucceeded", httpRequest.getName(), httpRequest.hashCode(), info.getNegotiatedProtocol(), httpStatusCode));
                if (streamListener != null) {
                    streamListener.onStream(httpRequest, headers, byteArrayOutputStream);
                }
            } else {
                logger.e(String.format(Locale.US, "[%s][%s][%s][%d] onError", httpRequest.getName(), httpRequest.hashCode(), info.getNegotiatedProtocol(), httpStatusCode));
                if (errorListener != null) {
                    // Deferred so that onError runs on the caller's thread inside
                    // acquireExceptionally; a ScspException it throws reaches the caller
                    // unchanged, and other throwables are wrapped. The body is read only then,
                    // which works because closing a ByteArrayOutputStream has no effect on
                    // toByteArray.
                    f.a_2 toRun = () -> errorListener.onError(httpRequest, headers, httpStatusCode, new String(byteArrayOutputStream.toByteArray()));
                    semaphore.releaseExceptionally(toRun);
                    // Returning skips onCompleted and the protocol notification, though the
                    // finally block still runs; with no error listener, an error status falls
                    // through and is released like a success.
                    return;
                }
            }
            if (transferListener != null) {
                transferListener.onCompleted(httpRequest);
            }
            NetworkStatusListener statusListener = httpRequest.getNetworkStatusListener();
            if (statusListener instanceof NetworkStatusAndProtocolListener) {
                ((NetworkStatusAndProtocolListener)statusListener).onNegotiatedProtocol(info.getNegotiatedProtocol());
            }
            semaphore.release();
        } catch (Exception e) {
            // Any exception from the listeners is stored for the waiting caller, wrapped unless it
            // is already a ScspException.
            semaphore.releaseExceptionally(e);
        } finally {
            f.d(() -> byteChannel.close(), true);
        }
    }
}
