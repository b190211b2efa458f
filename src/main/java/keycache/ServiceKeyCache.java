/*
 * Resolves keys lazily. The first getKey for a service id asks the api for its key id, passes that
 * to a_2.b and caches a non-null result; later calls return the cached key.
 */
package keycache;

import com.samsung.android.kmxservice.sdk.util.a_2;

import java.security.Key;
import java.util.HashMap;

import keyapi.KeyManagementApi;

/**
 * Service keys read from the AndroidKeyStore, kept by service id as the key's callers name it.
 * Callers that remove a key lock keyMap as getKey does.
 */
public final class ServiceKeyCache {
    public final HashMap<String, Key> keyMap = new HashMap<>();
    private final KeyManagementApi api;

    public ServiceKeyCache(KeyManagementApi api) {
        this.api = api;
    }

    /**
     * The cached key, else the one the key store holds under the service key id that the service
     * gives for serviceId, else null.
     */
    public Key getKey(String serviceId) {
        synchronized (keyMap) {
            Key key = keyMap.get(serviceId);
            if (key == null) {
                String serviceKeyId = api.getServiceKeyId(serviceId);
                // Misses are not cached: a null key id or a null key leaves the map unchanged, so
                // the next call for that id asks again.
                key = serviceKeyId == null ? null : a_2.b(serviceKeyId);
                if (key != null) {
                    keyMap.put(serviceId, key);
                }
            }
            return key;
        }
    }
}
