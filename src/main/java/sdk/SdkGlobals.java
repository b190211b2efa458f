/*
 * The debug switch is checked again on each call, reading Log.isLoggable for the KMX tag at DEBUG.
 * supplier is volatile so a value set on one thread is seen by the SDK's threads.
 */
package sdk;

import android.util.Log;

import supplier.IndexedBooleanSupplier;

import java.util.function.Supplier;

/**
 * The KMX SDK's globals: its debug log switch, and the holder of the fabric id's supplier (the
 * signed-in account's user id), which the app sets before it uses the SDK.
 */
public final class SdkGlobals {
    public static final IndexedBooleanSupplier indexedSupplier = () -> Log.isLoggable("KMX", Log.DEBUG);

    public static final SdkGlobals versionHolder = new SdkGlobals();

    public volatile Supplier<String> supplier;
}
