package agent.request;

public abstract class PlatformAllowListHolder {
    public static final PlatformAllowList PLATFORM_ALLOW_LIST;

    static {
        // Filled once when the class loads, before any reader can see the field.
        PlatformAllowList allowList = new PlatformAllowList();
        allowList.addPlatformApp("com.android.settings.intelligence");
        allowList.addPlatformApp("com.samsung.android.smartsuggestions");
        PLATFORM_ALLOW_LIST = allowList;
    }
}
