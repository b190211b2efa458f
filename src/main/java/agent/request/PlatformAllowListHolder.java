/*
 * Builds, once at class load, the allow list of two platform package names that DeviceCallFunction
 * checks caller packages against.
 */
package agent.request;

public abstract class PlatformAllowListHolder {
    public static final EmptyRequestHandler PLATFORM_ALLOW_LIST;

    static {
        EmptyRequestHandler allowList = new EmptyRequestHandler();
        allowList.addPlatformApp("com.android.settings.intelligence");
        allowList.addPlatformApp("com.samsung.android.smartsuggestions");
        PLATFORM_ALLOW_LIST = allowList;
    }
}
