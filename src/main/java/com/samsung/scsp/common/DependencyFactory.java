/*
 * A process-wide registry that features fill and the provider reads. Each map is concurrent, so
 * registration and lookup may run on different threads at once. The add methods put entries by
 * key, while onCreateRunnables is appended to directly.
 */
package com.samsung.scsp.common;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * What each feature registers with the provider: its call handlers ("feature/method" keys), the
 * common handlers that run for any caller, the when-handlers that gate them, the file openers
 * per feature, and the runnables that run when the provider is created.
 */
public class DependencyFactory {
    private static final DependencyFactory INSTANCE = new DependencyFactory();

    /**
     * A second add under the same key replaces the earlier handler, in this map and in the others.
     */
    public final Map<String, ProviderCallFunction> callMethods = new ConcurrentHashMap<>();
    public final Map<String, ProviderCallFunction> callCommonMethods = new ConcurrentHashMap<>();
    public final Map<String, ProviderCallFunction> callWhenMethods = new ConcurrentHashMap<>();
    public final Map<String, Function<Uri, ParcelFileDescriptor>> openFileFunctions = new ConcurrentHashMap<>();
    /**
     * No adder exists for this list. An iteration walks a snapshot, so a runnable added during a
     * walk waits for the next one.
     */
    public final List<Runnable> onCreateRunnables = new CopyOnWriteArrayList<>();

    private DependencyFactory() {
    }

    public static DependencyFactory get() {
        return INSTANCE;
    }

    public void addCallMethod(String method, ProviderCallFunction function) {
        callMethods.put(method, function);
    }

    public void addCallCommonMethod(String method, ProviderCallFunction function) {
        callCommonMethods.put(method, function);
    }

    public void addCallWhenMethod(String method, ProviderCallFunction function) {
        callWhenMethods.put(method, function);
    }

    /**
     * Keyed by feature alone, so there is one opener per feature; it maps a uri to the file
     * descriptor to hand out.
     */
    public void addOpenfile(String feature, Function<Uri, ParcelFileDescriptor> function) {
        openFileFunctions.put(feature, function);
    }

}
