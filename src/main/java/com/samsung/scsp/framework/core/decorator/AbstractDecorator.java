/*
 * Base for feature clients. A constructor first checks that Scsp holds a Context, then builds the
 * SContextHolder; the annotation form also makes the ApiControl by reflection. execute turns a
 * request name, a JSON body, an etag and parameters into an ApiContext. It then hands that context
 * to apiControl with a fresh ListenersHolder and returns whatever the response listener kept.
 * Subclasses override getCommonParameter to add parameters to every call.
 */
package com.samsung.scsp.framework.core.decorator;

import android.content.Context;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.ApiControl;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;

import java.lang.reflect.Constructor;

import lombok.SneakyThrows;

/**
 * A client of one cloud feature: its SContextHolder (network, user agent) and the ApiControl that
 * runs its requests. Scsp must be set up first.
 */
public abstract class AbstractDecorator {
    protected final SContextHolder scontextHolder;
    /**
     * Only the annotation constructor sets this. Clients built with the other constructor must
     * assign it themselves before execute, which calls it directly.
     */
    protected ApiControl apiControl;

    protected AbstractDecorator(String name, String version, String userAgent, boolean isAccountRequiredFeature) throws ScspException {
        this.scontextHolder = holder(name, version, userAgent, isAccountRequiredFeature);
    }

    /** Named by the subclass's SdkConfig, with its requests run by an instance of controlClass. */
    protected AbstractDecorator(Class<? extends AbstractApiControl> controlClass) {
        // The subclass must carry @SdkConfig; without it getAnnotation gives null and
        // config.name() throws.
        SdkConfig config = getClass().getAnnotation(SdkConfig.class);
        this.scontextHolder = holder(config.name(), config.version(), null, false);
        this.apiControl = newInstance(controlClass);
    }

    @SneakyThrows
    private static SContextHolder holder(String name, String version, String userAgent, boolean isAccountRequiredFeature) {
        // Checked first so that a client made before setup fails here with ScspException rather
        // than later on a null Context.
        if (SContext.getInstance().getContext() == null) {
            throw new ScspException(80000000, "Scsp is not set up.");
        }
        return new SContextHolder(name, version, userAgent, isAccountRequiredFeature);
    }

    @SneakyThrows
    private static <T> T newInstance(Class<T> cls) {
        // Needs a no-argument constructor. setAccessible lets that constructor be private, and a
        // missing one is rethrown unchecked through SneakyThrows.
        Constructor<T> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    public Context getContext() {
        return scontextHolder.scontext.getContext();
    }

    public String getAppId() {
        return scontextHolder.scontext.getAppId();
    }

    /** Parameters every request of this client carries. */
    public Pair<String, Object>[] getCommonParameter() {
        // Empty by default, so only the call's own parameters are sent.
        return new Pair[0];
    }

    /**
     * Runs the named request with body as its JSON payload, etag as If-None-Match and the
     * parameters, and gives back its answer. A failure is thrown as ScspException.
     */
    @SafeVarargs
    protected final Object execute(String name, JsonObject body, String etag, Pair<String, Object>... parameters) {
        ApiContext context = ApiContext.create(scontextHolder, name);
        for (Pair<String, Object> parameter : getCommonParameter()) {
            context.parameters.put(parameter.first, parameter.second);
        }
        for (Pair<String, Object> parameter : parameters) {
            context.parameters.put(parameter.first, parameter.second);
        }
        if (body != null) {
            context.payload = body.toString();
        }
        context.etag = etag;
        ListenersHolder<Object, Void> holder = ListenersHolder.create();
        apiControl.execute(context, holder.getListeners());
        // This is whatever the response listener last received; it stays null if no response was
        // delivered.
        return holder.getResult();
    }
}
