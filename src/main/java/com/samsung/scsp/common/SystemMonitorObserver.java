/*
 * Watches one content uri on behalf of a subclass. The platform calls onChange on the main
 * looper's handler, which hands the work to the async executor. register and unregister attach
 * this observer to, and detach it from, the application's content resolver.
 */
package com.samsung.scsp.common;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.function.Consumer;

/**
 * The settings counterpart of SystemMonitorReceiver: subclasses handle the changed uri in accept(),
 * which runs through Utility.async(), guarded by FaultBarrier.
 */
public abstract class SystemMonitorObserver extends ContentObserver implements SystemMonitor, Consumer<Uri> {
    private final Logger logger = Logger.get("SystemMonitorObserver");
    private final Uri uri;
    private final boolean notifyForDescendants;

    public SystemMonitorObserver(final Uri uri, final boolean notifyForDescendants) {
        super(new Handler(Looper.getMainLooper()));
        this.uri = uri;
        this.notifyForDescendants = notifyForDescendants;
    }

    @Override
    public final void onChange(boolean selfChange, Uri changed) {
        logger.i("onChange: " + changed);
        // A change reported without a uri is passed on as the watched uri.
        UtilityFactory.get().async.accept(() -> FaultBarrier.run(() -> accept(changed == null ? uri : changed)));
    }

    @Override
    public void register() {
        // With notifyForDescendants true, changes under the uri's subpaths are reported too.
        ContextFactory.getApplicationContext().getContentResolver().registerContentObserver(uri, notifyForDescendants, this);
    }

    @Override
    public void unregister() {
        ContextFactory.getApplicationContext().getContentResolver().unregisterContentObserver(this);
    }
}
