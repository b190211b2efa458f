// Stand-in for Play services' Wearable entry point (play-services-wearable, not served): the data
// layer's clients, here backed by standin.WearableDataLayer.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {
    private Wearable() {
    }

    public static DataClient getDataClient(Context context) {
        // The context is ignored here; Play services binds the client to it.
        return new DataClient();
    }
}
