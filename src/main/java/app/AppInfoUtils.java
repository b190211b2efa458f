/*
 * Static wrappers that forward to the context's PackageManager for one package's application or
 * package info. An unknown package name reaches the caller as NameNotFoundException.
 */
package app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfoUtils {
    /**
     * The private constructor means these helpers are only reached statically.
     */
    private AppInfoUtils() {
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
