/*
 * Maps request names to Request objects and hands each call to the one its ApiContext names, after
 * checking that it is the kind that read, create or update asks for. Names listed in Requests
 * become plain Request objects, and RequestClasses entries are made by reflection. Before a
 * request runs, run puts the Api into the context, because the default Request.execute forwards to
 * context.api. The Api is made from ApiClass on first use and kept for later calls.
 */
package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.Listeners;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * The requests a client may make, by name, and the Api that runs them. A subclass adds its
 * requests, or lists them with Requests and RequestClasses and names its Api with ApiClass.
 */
public abstract class AbstractApiControl implements ApiControl {
    private final Map<String, Request> requests = new HashMap<>();
    private Api api;

    protected AbstractApiControl() {
        Requests names = getClass().getAnnotation(Requests.class);
        if (names != null) {
            // A name listed here becomes a plain Request, which only execute accepts, not read,
            // create or update.
            for (String name : names.value()) {
                add(new Request(name));
            }
        }
        // These are added after the Requests names, so a class whose name repeats one of them
        // replaces the plain Request.
        RequestClasses classes = getClass().getAnnotation(RequestClasses.class);
        if (classes != null) {
            for (Class<? extends Request> cls : classes.value()) {
                add(newInstance(cls));
            }
        }
    }

    @SneakyThrows
    static <T> T newInstance(Class<T> cls) {
        Constructor<T> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    protected void add(Request request) {
        requests.put(request.name, request);
    }

    /** The Api named by ApiClass, made once. */
    protected Api getApi() {
        // A subclass without ApiClass must override getApi, because the annotation lookup
        // otherwise gives null.
        if (api == null) {
            api = newInstance(getClass().getAnnotation(ApiClass.class).value());
        }
        return api;
    }

    @Override
    public void read(ApiContext context, Listeners listeners) throws ScspException {
        run(context, listeners, ReadRequest.class);
    }

    @Override
    public void create(ApiContext context, Listeners listeners) throws ScspException {
        run(context, listeners, CreateRequest.class);
    }

    @Override
    public void update(ApiContext context, Listeners listeners) throws ScspException {
        run(context, listeners, UpdateRequest.class);
    }

    @Override
    @SneakyThrows
    public void execute(ApiContext context, Listeners listeners) {
        run(context, listeners, Request.class);
    }

    private void run(ApiContext context, Listeners listeners, Class<? extends Request> kind) throws ScspException {
        Request request = requests.get(context.name);
        // isInstance is false for null, so an unknown name fails the same way as a request of the
        // wrong kind. Example: a name from Requests passed to read fails, because a plain Request
        // is not a ReadRequest.
        if (!kind.isInstance(request)) {
            throw new ScspException(80000000, context.name + " is not supported.");
        }
        // Must be set before execute, because the default Request calls the Api through
        // context.api.
        context.api = getApi();
        request.execute(context, listeners);
    }

    /** A named request; by default it runs the Api's job of the same name. */
    public static class Request {
        public final String name;

        public Request(String name) {
            this.name = name;
        }

        public void execute(ApiContext context, Listeners listeners) {
            context.api.execute(context, listeners);
        }
    }

    public static class ReadRequest extends Request {
        public ReadRequest(String name) {
            super(name);
        }
    }

    public static class CreateRequest extends Request {
        public CreateRequest(String name) {
            super(name);
        }
    }

    public static class UpdateRequest extends Request {
        public UpdateRequest(String name) {
            super(name);
        }
    }
}
