/*
 * Keeps one process-wide KeyStoreAdapter, created on the first request and then returned to every
 * caller.
 */
package app;

import app.keystore.KeyStoreAdapter;

import android.content.Context;

public final class CacheHolder {

    public KeyStoreAdapter cache = null;
    public static final CacheHolder INSTANCE = new CacheHolder();

    // Lazily creates the shared adapter, preferring the application context.
    public static KeyStoreAdapter getCache(final Context context){
        // Locking INSTANCE makes the null check and the creation one step, so two threads cannot
        // each build an adapter.
        synchronized (INSTANCE){
            if(INSTANCE.cache == null){
                INSTANCE.cache = new  KeyStoreAdapter(1,  context.getApplicationContext() != null ?  context.getApplicationContext():context);
            }
            return INSTANCE.cache;
        }
    }
}
