/*
 * Base for server jobs: a subclass builds an HttpRequest in createRequest, and execute sends it
 * through the context's Network with this job's error, stream and transfer listeners. Method, name
 * and apiPath are fixed at construction and reused by the URL helper and the request builder, so
 * subclasses add only payload, headers and listeners. SimpleStreamListener parses a reply body
 * into a given class for a ResponseListener.
 */
package com.samsung.scsp.framework.core.api;

import com.google.gson.Gson;
import a.c.b.a.g;

import com.samsung.scsp.framework.core.DefaultErrorListener;
import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.ers.ScspErs;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ResponseListener;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.HttpRequestImpl;
import com.samsung.scsp.framework.core.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractJob implements Job {

    protected final String name;
    private final HttpRequest.Method method;
    private final String apiPath;
    private final Network.ErrorListener errorListener;

    protected AbstractJob(HttpRequest.Method method, String name, String apiPath) {
        this.name = name;
        this.apiPath = apiPath;
        this.method = method;
        // One DefaultErrorListener tagged with name is reused by every execute unless
        // getErrorListener is overridden.
        errorListener = new DefaultErrorListener(name);
    }

    public String getApiUrl(SContext scontext) {
        // The URL is the base URL looked up for apiPath and the account's app id, followed by
        // apiPath itself, so base "B" with apiPath "/p" gives "B/p".
        return ScspErs.getBaseUrlOfPath(scontext.getContext(), scontext.getAccountInfoSupplier().getAppId(), apiPath) + apiPath;
    }

    /**
     * Both listener getters return null by default, so a job that does not override them sends
     * requests without stream or transfer listeners.
     */
    protected Network.StreamListener getStreamListener() {
        return null;
    }

    protected Network.TransferListener getTransferListener() {
        return null;
    }

    protected Network.ErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     * The builder starts from this job's method and the given URL and is tagged with name; callers
     * chain headers, payload and listeners, then build.
     */
    protected final HttpRequestImpl.HttpRequestBuilder getHttpRequestBuilder(ApiContext context, String apiUrl) {
        return new HttpRequestImpl.HttpRequestBuilder(context.scontextHolder, method, apiUrl)
                .name(name);
    }

    /**
     * Both overloads lock the job instance, so bodies consumed by one job, including those from
     * SimpleStreamListener, are wrapped one at a time.
     */
    protected final synchronized Response consume(InputStream responseData) {
        return new Response(responseData);
    }

    protected final synchronized Response consume(ByteArrayOutputStream responseData) {
        return new Response(responseData);
    }


    @Override
    public final void execute(ApiContext context, Listeners listeners) throws ScspException {
        Network network = context.scontextHolder.network;

        HttpRequest request = createRequest(context, listeners);
        // Dispatch follows request.getMethod(), not the method field; the two agree when the
        // request came from getHttpRequestBuilder. A method outside these six cases makes execute
        // return without sending anything.
        switch (request.getMethod()) {
            case GET:
                network.get(request, getErrorListener(), getStreamListener(), getTransferListener());
                break;
            case PUT:
                network.put(request, getErrorListener(), getStreamListener(), getTransferListener());
                break;
            case HEAD:
                network.head(request, getErrorListener(), getStreamListener(), getTransferListener());
                break;
            case DELETE:
                network.delete(request, getErrorListener(), getStreamListener(), getTransferListener());
                break;
            case PATCH:
                network.patch(request, getErrorListener(), getStreamListener(), getTransferListener());
                break;
            case POST:
                network.post(request, getErrorListener(), getStreamListener(), getTransferListener());
                break;
            default:
                break;
        }
    }

    protected class SimpleStreamListener implements Network.StreamListener<Object> {
        final ResponseListener listener;
        final String tag;
        final Class classOfT;

        public SimpleStreamListener(String tag, ResponseListener listener, Class classOfT) {
            this.classOfT = classOfT;
            this.tag = tag;
            this.listener = listener;
        }

        @Override
        public void onStream(HttpRequest request, Map<String, List<String>> header, Object responseData) {
            // A null target class fails here with NullPointerException before any body is read.
            Objects.requireNonNull(classOfT);
            String response = "";
            if (responseData instanceof InputStream) {
                // An InputStream goes through consume and Response.toString, while buffered bytes
                // are decoded with the platform default charset; any other type leaves the empty
                // string to be parsed.
                response = consume((InputStream) responseData).toString();
            } else if (responseData instanceof ByteArrayOutputStream) {
                response = new String(((ByteArrayOutputStream) responseData).toByteArray());
            }
            String finalResponse = response;
            g.d(tag).a(() -> "[onStream] : " + request.hashCode() + ":" + finalResponse);
            // Parsing and delivery run on the thread that called onStream.
            listener.onResponse(new Gson().fromJson(response, classOfT));
        }
    }
}
