/*
 * Maps job names to Job objects and runs the one an ApiContext names. If the subclass carries
 * ApiSpec, the constructor turns each annotated public constant of the named type into a SpecJob
 * keyed by the constant's value. The subclass constructor then runs and may add jobs or attach
 * header, URL and journal functions under the same names. SpecJob reads those maps each time it
 * builds a request, so attachments made later in construction still apply. execute looks up the
 * job, may wrap it in journal begin, error and end records, and lets the job send its request.
 */
package com.samsung.scsp.framework.core.api;

import android.util.Pair;

import com.samsung.scsp.common.Journal;
import com.samsung.scsp.common.JournalFactory;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.HttpRequestImpl;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

/**
 * The jobs of one server API, by name. A subclass adds its jobs, or names an ApiSpec whose
 * annotated constants become jobs.
 */
public abstract class AbstractApi implements Api {
    /**
     * Captures the name inside {name}; [^}]+ stops at the first closing brace, so "{a}{b}" gives
     * two matches.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]+)\\}");
    private static final String JSON = "application/json";
    private final Map<String, Job> jobs = new HashMap<>();
    private final Map<String, Function<ApiContext, Pair<String, String>[]>> headerFunctions = new HashMap<>();
    private final Map<String, BiFunction<ApiContext, String, String>> urlFunctions = new HashMap<>();
    private final Map<String, Supplier<Pair<String, String>>> journalSuppliers = new HashMap<>();

    protected AbstractApi() {
        // getClass() is the concrete subclass, so the annotation is read from it and not from
        // AbstractApi.
        ApiSpec spec = getClass().getAnnotation(ApiSpec.class);
        if (spec != null) {
            // getFields returns only public fields, inherited ones included; a field with no Get,
            // Post, Put or Patch annotation adds nothing.
            for (Field field : spec.value().getFields()) {
                addSpecJob(field);
            }
        }
    }

    @SneakyThrows
    private void addSpecJob(Field field) {
        for (Annotation annotation : field.getAnnotations()) {
            // get(null) reads a static field; constants of an interface are always static. The job
            // name is the field's value, not the field's name.
            String name = (String) field.get(null);
            if (annotation instanceof Get) {
                add(name, new SpecJob(HttpRequest.Method.GET, name, ((Get) annotation).value(), ((Get) annotation).response()));
            } else if (annotation instanceof Post) {
                add(name, new SpecJob(HttpRequest.Method.POST, name, ((Post) annotation).value(), ((Post) annotation).response()));
            } else if (annotation instanceof Put) {
                add(name, new SpecJob(HttpRequest.Method.PUT, name, ((Put) annotation).value(), ((Put) annotation).response()));
            } else if (annotation instanceof Patch) {
                add(name, new SpecJob(HttpRequest.Method.PATCH, name, ((Patch) annotation).value(), ((Patch) annotation).response()));
            }
        }
    }

    private void add(String name, Job job) {
        // put replaces, so a job the subclass adds under a spec constant's name takes the place of
        // the SpecJob.
        jobs.put(name, job);
    }

    /**
     * The three adders differ only in name; each keys the job by its own name.
     */
    protected void addUpload(AbstractJob job) {
        add(job.name, job);
    }

    protected void addDownload(AbstractJob job) {
        add(job.name, job);
    }

    protected void addUpdate(AbstractJob job) {
        add(job.name, job);
    }

    /** Headers that the named spec job adds to its request; a null result adds none. */
    protected void attachHeaderFunction(String name, Function<ApiContext, Pair<String, String>[]> function) {
        headerFunctions.put(name, function);
    }

    /** Makes the named spec job's URL from the context and the URL made from its spec. */
    protected void attachUrlFunction(String name, BiFunction<ApiContext, String, String> function) {
        urlFunctions.put(name, function);
    }

    /** The journal (name, and the key its items are made under) that the named job's calls go to. */
    protected void attachJournalSupplier(String name, Supplier<Pair<String, String>> supplier) {
        journalSuppliers.put(name, supplier);
    }

    public Supplier<Pair<String, String>> getJournalSupplier(String name) {
        return journalSuppliers.get(name);
    }

    @Override
    @SneakyThrows
    public void execute(ApiContext context, Listeners listeners) {
        Job job = jobs.get(context.name);
        // An unknown name fails with rcode 80000000, thrown undeclared through SneakyThrows.
        if (job == null) {
            throw new ScspException(80000000, context.name + " is not supported.");
        }
        Supplier<Pair<String, String>> journalSupplier = journalSuppliers.get(context.name);
        if (journalSupplier == null) {
            job.execute(context, listeners);
            return;
        }
        // the call is journaled as begun, ended or failed with its rcode, under the journal's name
        Pair<String, String> journalKey = journalSupplier.get();
        // The supplier is asked on every call, so the journal name and key can differ from call to
        // call.
        Journal journal = JournalFactory.get(journalKey.first);
        journal.begin(journalKey.second, context.name);
        try {
            job.execute(context, listeners);
        } catch (ScspException e) {
            journal.error(journalKey.second, context.name, e.rcode);
            throw e;
        }
        journal.end(journalKey.second, context.name);
    }

    /** A job made from an ApiSpec constant. */
    private class SpecJob extends ResponsiveJob {
        SpecJob(HttpRequest.Method method, String name, String apiPath, Class responseClass) {
            super(method, name, apiPath, responseClass);
        }

        @Override
        public HttpRequest createRequest(ApiContext context, Listeners listeners) {
            // Each placeholder is replaced by the parameter of the same name; a parameter that is
            // not set gives an empty value. Example: path "/items/{id}/tags" with id "42" gives
            // "/items/42/tags", and with no id it gives "/items//tags".
            Matcher matcher = PLACEHOLDER.matcher(getApiUrl(context.scontext));
            StringBuffer url = new StringBuffer();
            while (matcher.find()) {
                String value = context.parameters.getAsString(matcher.group(1));
                // quoteReplacement stops a $ or \ in the value from being read as a group
                // reference or an escape.
                matcher.appendReplacement(url, Matcher.quoteReplacement(value == null ? "" : value));
            }
            matcher.appendTail(url);
            BiFunction<ApiContext, String, String> urlFunction = urlFunctions.get(name);
            // The URL function gets the URL with its placeholders already filled, and its result
            // is used unchanged.
            String requestUrl = urlFunction != null ? urlFunction.apply(context, url.toString()) : url.toString();

            HttpRequestImpl.HttpRequestBuilder builder = getHttpRequestBuilder(context, requestUrl)
                    .responseListener(listeners.responseListener)
                    .progressListener(listeners.progressListener)
                    .networkStatusListener(listeners.networkStatusListener);
            if (context.payload != null) {
                // The payload is sent unchanged, with content type application/json.
                builder.payload(JSON, context.payload);
            }
            if (context.etag != null) {
                // With an etag the server may answer 304 Not Modified; ResponsiveJob then makes an
                // empty CacheableResponse.
                builder.addHeader("If-None-Match", context.etag);
            }
            Function<ApiContext, Pair<String, String>[]> headerFunction = headerFunctions.get(name);
            // Custom headers are added last, after If-None-Match.
            Pair<String, String>[] headers = headerFunction != null ? headerFunction.apply(context) : null;
            if (headers != null) {
                for (Pair<String, String> header : headers) {
                    builder.addHeader(header.first, header.second);
                }
            }
            return builder.build();
        }
    }
}
