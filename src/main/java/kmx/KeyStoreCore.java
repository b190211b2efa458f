/*
 * Builds one KeyManagerImpl over a ServiceKeyStore for the context and a DeviceInfoManager fed by
 * the given SAK UID source, then exposes it twice (api and kmxBinder) along with a ServiceKeyCache
 * wrapped around it. getInstance is the lazy, synchronized singleton path. It calls
 * checkInitialized first, so any access before SdkContext.defaultChannelCache is set throws
 * IllegalStateException and builds nothing. ensureLoaded runs only that check.
 */
package kmx;

import android.content.Context;

import app.keymanager.KeyManagerImpl;

import com.samsung.android.kmxservice.sdk.util.HolderResultConsumer;
import com.samsung.android.kmxservice.sdk.util.k;
import com.samsung.scsp.framework.core.SContext;

import keyapi.KeyManagementApi;
import keycache.ServiceKeyCache;
import kmx.deviceinfo.DeviceInfoManager;
import kmx.deviceinfo.SdkContext;
import kmx.storage.ServiceKeyStore;

/**
 * The KMX SDK as the app holds it: the key-management calls to the KMX service (api, the same
 * object as kmxBinder, through which the service key calls go) and the cache of service keys in the
 * AndroidKeyStore. The SDK needs SdkContext.defaultChannelCache, set when the application starts.
 */
public final class KeyStoreCore {
    /**
     * Assigned only inside getInstance, under the class lock; the public constructor builds
     * separate instances that leave this field alone.
     */
    private static KeyStoreCore instance;

    public final KeyManagementApi api;
    public final KeyManagementApi kmxBinder;
    public final ServiceKeyCache keyCache;

    /**
     * sakUidSource gives the device's SAK UID; without one the device counts as one without SAK.
     */
    public KeyStoreCore(Context context, HolderResultConsumer sakUidSource) {
        KeyManagerImpl keyManager = new KeyManagerImpl(new k(), new ServiceKeyStore(context),
                new DeviceInfoManager(sakUidSource));
        // Both fields hold the same KeyManagerImpl, so a call through either one reaches the same
        // ServiceKeyStore.
        this.api = keyManager;
        this.kmxBinder = keyManager;
        // The cache works through that same manager rather than building its own.
        this.keyCache = new ServiceKeyCache(keyManager);
    }

    public static synchronized KeyStoreCore getInstance() {
        checkInitialized();
        if (instance == null) {
            // the device's SAK UID is the one the app hands Scsp (its E2EE identity)
            instance = new KeyStoreCore(SdkContext.getContext(),
                    () -> SContext.getInstance().getE2eeInfoSupplier().getSakUid());
        }
        return instance;
    }

    public static void ensureLoaded() {
        checkInitialized();
    }

    /**
     * Throws IllegalStateException before the application has set up the SDK's context.
     */
    public static void checkInitialized() {
        if (SdkContext.defaultChannelCache == null) {
            throw new IllegalStateException("KMX SDK is not initialized");
        }
    }
}
