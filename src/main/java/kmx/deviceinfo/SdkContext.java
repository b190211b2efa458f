package kmx.deviceinfo;

import android.content.Context;

import sdk.SdkGlobals;
import supplier.IndexedBooleanSupplier;

import java.util.function.Supplier;

public final class SdkContext {
    public static final String TAG = "KMX|" + SdkContext.class.getSimpleName();
    /**
     * The shared instance, set when the application starts.
     */
    public static SdkContext defaultChannelCache;
    public final Context context;
    public final IndexedBooleanSupplier logger;

    /**
     * Keeps the application context so a passed-in Activity is not held; falls back to the given
     * context when that is null.
     */
    public SdkContext(Context context) {
        IndexedBooleanSupplier logger = SdkGlobals.indexedSupplier;
        Context appContext = context.getApplicationContext();
        this.context = appContext == null ? context : appContext;
        this.logger = logger;
    }

    public static String getSdkVersion() {
        // fails fast if the shared SDK context is not set up
        defaultChannelCache.logger.getClass();
        return (String) ((Supplier) SdkGlobals.versionHolder.supplier).get();
    }

    /**
     * Reads the shared instance, not this object.
     */
    public static Context getContext() {
        return defaultChannelCache.context;
    }
}
