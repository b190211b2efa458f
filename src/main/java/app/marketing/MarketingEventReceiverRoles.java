/*
 * Registers itself for connectivity-change broadcasts and acts on the first one that finds its
 * BackgroundSyncTask connected. It then starts that task through FirebaseMessaging.b with 0,
 * unregisters and clears target, which makes it one-shot. Registration and unregistration both go
 * through the task's messaging.b, so target has to stay set until the unregister.
 */
package app.marketing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

// The kind-0 role of MarketingEventReceiver: Firebase messaging's connectivity re-sync, which
// waits for connectivity to resume a BackgroundSyncTask (FirebaseMessaging.b, Firebase internals
// not served). Only Firebase's own pieces use it, so this file stays out of the build
// (build-excludes.txt); the push SDK's screen-unlock role (kind 1) is MarketingEventReceiver.java.
public final class MarketingEventReceiver extends BroadcastReceiver {
    // 0: waits for connectivity to resume a sync task; 1: reacts to screen unlock for marketing tasks
    public final int kind;
    /**
     * For kind 0 this is the BackgroundSyncTask, and it is cleared to null once sync starts. For
     * kind 1 it is the CommonTask whose time entries are checked.
     */
    public Object target;

    public MarketingEventReceiver() {
        super();
        // Target must be set to a BackgroundSyncTask before registerConnectivityReceiver or
        // onReceive run, since both cast it.
        this.kind = 0;
    }

    public void registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        // The platform's connectivity-change broadcast action.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((BackgroundSyncTask) this.target).messaging.b.registerReceiver(this, intentFilter);
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Only kind 0 has a case, and this constructor always sets 0, so any other kind ignores
        // the broadcast.
        switch (this.kind) {
            case 0:
                BackgroundSyncTask syncTask = (BackgroundSyncTask) this.target;
                // A broadcast arriving after target was cleared is ignored. While still offline
                // the receiver stays registered and waits for the next change.
                if (syncTask != null && syncTask.isConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    // target is read again rather than reusing syncTask, and both hold the same
                    // task here.
                    BackgroundSyncTask pendingTask = (BackgroundSyncTask) this.target;
                    FirebaseMessaging.b(0L, pendingTask);
                    ((BackgroundSyncTask) this.target).messaging.b.unregisterReceiver(this);
                    this.target = null;
                    return;
                }
                return;
        }
    }
}
