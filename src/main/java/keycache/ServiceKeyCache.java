package keycache;

import com.samsung.android.kmxservice.sdk.util.a_2;

import java.security.Key;
import java.util.HashMap;

/**
 * Service keys read from the AndroidKeyStore, kept by service key id. Callers that remove a key
 * lock keyMap as getKey does.
 */
public final class ServiceKeyCache {
    public final HashMap<String, Key> keyMap = new HashMap<>();

    /**
     * The cached key, else the one the key store holds under serviceKeyId, else null.
     */
    public Key getKey(String serviceKeyId) {
        synchronized (keyMap) {
            Key key = keyMap.get(serviceKeyId);
            if (key == null) {
                key = a_2.b(serviceKeyId);
                if (key != null) {
                    keyMap.put(serviceKeyId, key);
                }
            }
            return key;
        }
    }
}
