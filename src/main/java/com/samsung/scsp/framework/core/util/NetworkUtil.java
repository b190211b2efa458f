/*
 * Inspects the transports of the active network through ConnectivityManager. A missing service, no
 * active network or missing capabilities all give false.
 */
package com.samsung.scsp.framework.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** What the device's active network is. */
public class NetworkUtil {
    private NetworkUtil() {
    }

    /** True when the active network goes over Wi-Fi or Ethernet (not metered mobile data). */
    public static boolean isWifiOrEthernetConnected(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // When the manager is null, the active network is never queried. A null capabilities
        // result from either path makes the next line return false.
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }
}
