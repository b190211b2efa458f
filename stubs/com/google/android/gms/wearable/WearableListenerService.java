// Stand-in for Play services' WearableListenerService (play-services-wearable, not served): the
// service that the wearable data layer binds to hand a paired node's messages to the app. Here the
// data layer is standin.WearableDataLayer, which binds it through the binder onBind gives.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import standin.WearableDataLayer;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Any intent gets the binder here; Play services answers only its BIND_LISTENER action,
        // else null.
        return new WearableDataLayer.ListenerBinder(this);
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
