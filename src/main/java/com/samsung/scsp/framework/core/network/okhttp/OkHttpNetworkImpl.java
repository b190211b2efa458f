/*
 * Sends HTTP requests through one shared OkHttp client, blocking the calling thread in execute
 * until the whole response has been read and handed to the listeners. Each verb method passes
 * straight to execute. execute checks the URL against the policy predicate, builds the OkHttp
 * request, records the call under an id and reports that id to the request's status listener.
 * Response headers go into a case-insensitive map with an added HTTP_STATUS entry, and the body
 * goes to the transfer, stream or error listener by status. close and close(id) cancel recorded
 * calls from any thread, and the blocked execute then throws an ScspException.
 */
package com.samsung.scsp.framework.core.network.okhttp;

import a.c.b.a.g;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network over OkHttp: each request runs on the calling thread until its answer has gone to the
 * listeners, with the same success statuses as Cronet's.
 */
public class OkHttpNetworkImpl implements Network {
    /**
     * Static, so every instance shares one client and its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Statuses counted as success. A response with any other status goes only to the error
     * listener.
     */
    private static final Set<Integer> RESPONSIBLE_STATUS = Set.of(200, 201, 202, 204, 206, 251, 304, 308);
    private final g logger = g.d("OkHttpNetworkImpl");
    private final Predicate<String> networkPolicyPredicate;
    /**
     * Calls in flight, keyed by id. The map is concurrent because close and close(id) can run on
     * other threads while execute blocks.
     */
    private final Map<Integer, Call> calls = new ConcurrentHashMap<>();

    /** A null predicate allows every URL. */
    public OkHttpNetworkImpl(Predicate<String> networkPolicyPredicate) {
        this.networkPolicyPredicate = networkPolicyPredicate != null ? networkPolicyPredicate : url -> true;
    }

    private void execute(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        // Checked before anything is built, so a refused URL throws with no call, no onStarted and
        // no onClosed.
        if (!networkPolicyPredicate.test(request.getUrl())) {
            throw new ScspException(80300002, "Network is not allowed.");
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (int i = 0; i < request.getHeaderCount(); i++) {
            // Null values are left out. A key that repeats is added once per value, since
            // addHeader appends instead of replacing.
            if (request.getHeaderValue(i) != null) {
                builder.addHeader(request.getHeaderKey(i), request.getHeaderValue(i));
            }
        }
        HttpRequest.Method method = request.getMethod();
        // GET and HEAD go without a body; the others always carry one, empty when there is none.
        RequestBody body = method == HttpRequest.Method.GET || method == HttpRequest.Method.HEAD ? null
                : RequestBodyFactory.get(request, request.getPayload(), request.getContentType());
        // OkHttp refuses a body on GET and HEAD and requires one on POST, PUT and PATCH, hence the
        // body choice above.
        builder.method(method.name(), body);
        logger.e("[" + request.getName() + "][" + request.hashCode() + "][" + method + "][" + request.getUrl() + "]");

        Call call = CLIENT.newCall(builder.build());
        // The call's hashCode is the id that the status listener receives and that close(id)
        // takes.
        int id = call.hashCode();
        calls.put(id, call);
        if (request.getNetworkStatusListener() != null) {
            request.getNetworkStatusListener().onStarted(id);
        }
        try (Response response = call.execute()) {
            // Case-insensitive, so content-type finds Content-Type. HTTP_STATUS goes in last, so
            // it replaces any header of that name; it holds the code as text, for example 404 as
            // "404".
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(response.headers().toMultimap());
            headers.put("HTTP_STATUS", Collections.singletonList(Integer.toString(response.code())));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ResponseBody responseBody = response.body();
            // The whole body is read into memory before any listener runs.
            byte[] bytes = responseBody.bytes();
            // As over Cronet, a 200 or 206 body goes to the transfer listener when there is one,
            // and not to the stream listener's stream.
            if (transferListener != null && (response.code() == 200 || response.code() == 206)) {
                // The buffer is left at position bytes.length with an equal limit, for example
                // 1024 and 1024. The cast binds the call to Buffer.position(int) rather than the
                // ByteBuffer override that newer JDKs add, so the code also runs on older
                // runtimes.
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                ((Buffer) buffer).position(bytes.length);
                transferListener.onTransferred(request, null, 0L, bytes.length, buffer);
            } else {
                stream.write(bytes);
            }
            logger.e("[" + request.getName() + "][" + request.hashCode() + "][" + response.protocol() + "][" + response.code() + "]");
            // 200 and 206 are both success statuses, so on this path the error listener always
            // gets the whole body as UTF-8 text. Returning here skips onStream and onCompleted.
            if (!RESPONSIBLE_STATUS.contains(response.code())) {
                if (errorListener != null) {
                    errorListener.onError(request, headers, response.code(), stream.toString("UTF-8"));
                }
                return;
            }
            if (streamListener != null) {
                // The stream is empty here when the body went to the transfer listener.
                streamListener.onStream(request, headers, stream);
            }
            if (transferListener != null) {
                transferListener.onCompleted(request);
            }
        } catch (IOException e) {
            // A call cancelled by close also ends here, because OkHttp's execute then throws an
            // IOException.
            throw new ScspException(60000000, "IOException occurred during network use.", e);
        } finally {
            // Runs on success, on an error status, on IOException and on listener exceptions
            // alike. That way the id is released and onClosed follows every onStarted.
            calls.remove(id);
            if (request.getNetworkStatusListener() != null) {
                request.getNetworkStatusListener().onClosed(id);
            }
        }
    }

    /**
     * All six verbs act the same, because the HTTP method comes from the request: get() with a
     * POST request sends a POST.
     */
    @Override
    public void get(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void post(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void put(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void patch(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void delete(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void head(HttpRequest request, ErrorListener errorListener, StreamListener streamListener, TransferListener transferListener) throws ScspException {
        execute(request, errorListener, streamListener, transferListener);
    }

    @Override
    public void open() {
    }

    @Override
    public void close(int id) {
        // An unknown or finished id is ignored. A cancelled call leaves its removal to execute's
        // finally block.
        Call call = calls.get(id);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void close() {
        // Cancels without removing anything. Each blocked execute removes its own entry, and the
        // instance can still send afterwards.
        calls.values().forEach(Call::cancel);
    }
}
