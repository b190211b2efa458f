/*
 * Runs HTTP requests through Cronet synchronously. Each call builds a UrlRequest with a fresh
 * callback and semaphore, starts it, and blocks the calling thread until the callback releases the
 * semaphore, rethrowing any error stored there. In-flight requests sit in a concurrent queue as
 * holders pairing the request with its semaphore, so close can cancel them and wake their waiting
 * callers. Callers learn a request's id through the status listener's onStarted and can pass it to
 * close(int) to cancel only that request.
 */
package com.samsung.scsp.framework.core.network.cronet;

import a.c.b.a.g;

import android.util.SparseBooleanArray;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.Network;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.chromium.net.CronetEngine;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UrlRequest;

public class CronetNetworkImpl implements Network {
    private final g logger = g.d("CronetNetworkImpl");
    private final CronetEngine cronetEngine;
    /**
     * Holds only requests between start and the end of the wait in execute; close walks it from
     * its own thread, which is why it is a concurrent queue.
     */
    private final Queue<UrlRequestHolder> requestQueue = new ConcurrentLinkedQueue<>();
    private final Predicate<String> networkPolicyPredicate;
    private final Object CLOSING_LOCK = new Object();
    /**
     * Read and written only while holding CLOSING_LOCK.
     */
    private boolean isClosing = false;
    /**
     * Status codes that SCRequestCallback.onSucceeded treats as success; SparseBooleanArray.get
     * returns false for any code not put here, which sends that response down the error path.
     */
    static final SparseBooleanArray RESPONSIBLE_STATUS_ARRAY = new SparseBooleanArray();
    static final SparseBooleanArray REDIRECTED_STATUS_ARRAY = new SparseBooleanArray();
    private static class UrlRequestHolder {
        final UrlRequest urlRequest;
        final NetworkSemaphore semaphore;
        UrlRequestHolder(UrlRequest urlRequest, NetworkSemaphore semaphore) {
            this.urlRequest = urlRequest;
            this.semaphore = semaphore;
        }
    }


    static {
        RESPONSIBLE_STATUS_ARRAY.put(200, true);
        RESPONSIBLE_STATUS_ARRAY.put(201, true);
        RESPONSIBLE_STATUS_ARRAY.put(202, true);
        RESPONSIBLE_STATUS_ARRAY.put(204, true);
        RESPONSIBLE_STATUS_ARRAY.put(206, true);
        RESPONSIBLE_STATUS_ARRAY.put(308, true);
        RESPONSIBLE_STATUS_ARRAY.put(251, true);
        RESPONSIBLE_STATUS_ARRAY.put(304, true);

        REDIRECTED_STATUS_ARRAY.put(302, true);
        REDIRECTED_STATUS_ARRAY.put(301, true);
        REDIRECTED_STATUS_ARRAY.put(303, true);
        REDIRECTED_STATUS_ARRAY.put(307, true);
    }

    public CronetNetworkImpl(CronetEngine cronetEngine, Predicate<String> networkPolicyPredicate) {
        this.cronetEngine = cronetEngine;
        if (networkPolicyPredicate != null) {
            this.networkPolicyPredicate = networkPolicyPredicate;
        } else {
            // With no predicate supplied, every URL is allowed.
            this.networkPolicyPredicate = url -> true;
        }
    }

    private void configure(HttpRequest request, UrlRequest.Builder builder) {
        // Built as "key:value;" pairs for logging only; e.g. headers A=1 and B=2 give "A:1;B:2;",
        // and the log line drops the trailing semicolon.
        StringBuilder headerString = new StringBuilder();

        for (int i = 0; i < request.getHeaderCount(); i++) {
            String key = request.getHeaderKey(i);
            String value = request.getHeaderValue(i);
            builder.addHeader(key, value);
            headerString.append(key).append(':').append(value).append(';');

        }
        logger.a(() -> {
            StringBuilder sb = new StringBuilder();

            if (headerString.length() > 0) {
                sb.append("[").append(request.getName()).append("][").append(request.hashCode()).append("][ header - ").append(headerString.substring(0, headerString.length() - 1)).append(" ]");
            } else {
                sb.append("[").append(request.getName()).append("][").append(request.hashCode()).append("][ ").append("header - NONE").append("]");
            }
            return sb.toString();
        });

        logger.e("[" + request.getName() + "][" + request.hashCode() +"][" + request.getUrl() + "]");
    }

    @SuppressWarnings("NegativelyNamedBooleanVariable")
    private void execute(HttpRequest request,
                         ErrorListener errorListener,
                         StreamListener streamListener,
                         TransferListener transferListener) throws ScspException {
        boolean isDone;

        // The flag is copied under the lock and tested outside it, so the lock is not held while
        // the request runs.
        synchronized (CLOSING_LOCK) {
            isDone = isClosing;
        }
        if (isDone) {
            throw new ScspException(80000000, "Network is closed, should open() first.");
        }

        // The predicate sees the full URL; a false result stops the request before anything is
        // built or queued.
        if (!this.networkPolicyPredicate.test(request.getUrl())) {
            throw new ScspException(80300002, "Network is not allowed.");
        }

        // The semaphore starts with no permits, so the wait below blocks until the callback or
        // close releases it.
        NetworkSemaphore semaphore = new NetworkSemaphore();
        SCRequestCallback callback = new SCRequestCallback(semaphore, request, errorListener, streamListener, transferListener);
        UrlRequest.Builder builder = getRequestBuilder(request.getMethod().name(), request, callback);

        UploadDataProvider provider = request.getUploadDataProvider();   //getUploadDataProvider is payload data(with file ,string)
        if (provider != null) {
            // Upload body reads run on their own single-thread executor, separate from the
            // callback executor.
            builder.setUploadDataProvider(provider, Executors.newSingleThreadExecutor());
        }

        configure(request, builder);

        UrlRequestHolder holder = new UrlRequestHolder(builder.build(), semaphore);
        // The holder is queued before start so that a concurrent close can find and cancel it.
        requestQueue.add(holder);

        // The holder's hash code is the id reported here and later matched by close(int).
        if (request.getNetworkStatusListener() != null)
            request.getNetworkStatusListener().onStarted(holder.hashCode());

        holder.urlRequest.start();
        try {
            // Blocks until the callback or close releases; an exception or deferred error handler
            // stored by the callback is thrown from here on this thread.
            semaphore.acquireExceptionally();
        } finally {
            // Runs even when the wait throws, so failed requests also leave the queue, and
            // onClosed pairs with onStarted.
            requestQueue.remove(holder);

            if (request.getNetworkStatusListener() != null)
                request.getNetworkStatusListener().onClosed(holder.hashCode());
        }
    }

    private UrlRequest.Builder getRequestBuilder(String method, HttpRequest request, org.chromium.net.UrlRequest.Callback callback) {
        // Each request gets its own single-thread executor for Cronet callbacks, so that request's
        // callbacks run one at a time.
        UrlRequest.Builder builder =
                cronetEngine.newUrlRequestBuilder(
                        request.getUrl(),
                        callback,
                        Executors.newSingleThreadExecutor());
        return builder.setHttpMethod(method);
    }

    @Override
    public void close() {
        // This matches every holder, so every queued request is cancelled.
        close(holder->true);
    }

    @Override
    public void delete(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        logger.e("delete");
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void get(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        logger.e("get");
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void head(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) {
        // Sends nothing and calls none of the listeners.
        logger.e("head not implement");
    }

    @Override
    public void open() {
        synchronized (CLOSING_LOCK) {
            this.isClosing = false;
        }
    }

    @Override
    public void patch(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        logger.e("patch");
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void post(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        logger.e("post");
        execute(request, errorListener, streamListener, transferListener);
    }


    @Override
    public void put(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        logger.e("put");
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void close(int urlRequestHash) {
        // Matches the id given to onStarted; a request already removed from the queue by execute
        // is not found.
        close(holder->holder.hashCode() == urlRequestHash);
    }

    /**
     * Cancels on a separate thread, so the caller returns before cancellation happens.
     */
    private void close(Predicate<UrlRequestHolder> predicate) {
        logger.e("close");
        new Thread(()->{
            // Holding CLOSING_LOCK for the whole walk makes execute's flag check and open() wait
            // until the walk ends.
            synchronized (CLOSING_LOCK) {
                this.isClosing = true;
                for (UrlRequestHolder holder : requestQueue) {
                    if (!predicate.test(holder)) {
                        continue;
                    }

                    // Only requests still running are cancelled; finished ones are left to their
                    // own callback's release.
                    if (!holder.urlRequest.isDone()) {
                        logger.e("urlRequest is not done, will be close...");
                        holder.urlRequest.cancel();
                        // Cancelling alone would leave the caller blocked in execute; this release
                        // stores no exception of its own, so the caller wakes up.
                        holder.semaphore.release();
                    }
                    logger.e("Connection is closed by user.");
                }
                this.isClosing = false;
            }
        }, "CLOSE_NETWORK").start();
    }

}
