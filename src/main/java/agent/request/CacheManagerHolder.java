/*
 * Builds the CacheManager once, when the class initializes, and exposes it as a shared constant.
 */
package agent.request;

/**
 * The one CacheManager that the device service's requests and its worker go through.
 */
public abstract class CacheManagerHolder {
    public static final CacheManager INSTANCE = new CacheManager();
}
