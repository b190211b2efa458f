/*
 * Provides a base broadcast receiver that registers itself against the application context for one
 * action, optionally narrowed to a data scheme. Each incoming broadcast is logged and then handed
 * to UtilityFactory's async runner. There, the subclass's accept runs inside FaultBarrier.run,
 * away from onReceive. register must come before unregister, because Android throws when asked to
 * unregister a receiver that is not registered.
 */
package com.samsung.scsp.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.function.Consumer;

public abstract class SystemMonitorReceiver extends BroadcastReceiver implements SystemMonitor, Consumer<Intent> {
    private final Logger logger = Logger.get("SystemMonitorReceiver");
    IntentFilter intentFilter;
    String name;

    public SystemMonitorReceiver(final String name, final String action) {
        this.name = name;
        intentFilter = new IntentFilter(action);
    }

    public SystemMonitorReceiver(final String name, final String action, final String dataScheme) {
        this.name = name;
        intentFilter = new IntentFilter(action);
        // An empty dataScheme leaves the filter matching by action alone.
        if(!UtilityFactory.get().empty.test(dataScheme)) {
            intentFilter.addDataScheme(dataScheme);
        }
    }

    public static void dispatchSafely(final SystemMonitorReceiver systemMonitorReceiver, final Intent intent) {
        FaultBarrier.run(() -> dispatch(systemMonitorReceiver, intent));
    }

    public static void dispatch(final SystemMonitorReceiver receiver, final Intent intent) {
        receiver.accept(intent);
    }

    /**
     * Hands the intent to accept() through Utility.async(), guarded by FaultBarrier.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        logger.i("onReceive: " + intent.getAction());
        UtilityFactory.get().async.accept(() -> dispatchSafely(this, intent));
    }

    @Override
    public void register() {
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later a flags argument is required; 2 is the value of
            // Context.RECEIVER_EXPORTED.
            ContextFactory.getApplicationContext().registerReceiver(this, intentFilter,  2);
        } else {
            ContextFactory.getApplicationContext().registerReceiver(this, intentFilter);
        }
    }

    @Override
    public void unregister() {
        ContextFactory.getApplicationContext().unregisterReceiver(this);
    }
}
