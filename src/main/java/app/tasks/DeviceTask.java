/*
 * Bundles three callbacks that need only a Context. get() returns one DeviceUtil lookup picked by
 * kind, and run() reacts to the app being updated by logging and queuing an SMP update task.
 * create() builds the WorkManager database open helper. Only get() reads kind, so the same
 * instance can serve any of the three interfaces.
 */
package app.tasks;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import com.samsung.android.scpm.auth.PackageReplacedReceiver;
import com.samsung.android.sdk.smp.SmpException$IllegalStateException;
import com.samsung.android.sdk.smp.SmpException$NullArgumentException;
import com.samsung.android.sdk.smp.task.STask$CommonAction;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.util.DeviceUtil;

import logging.Logger2;
import smp.core.SmpHelper;
import smptasks.CommonTask;
import validation.ArgumentValidator;

public final class DeviceTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable, SupportSQLiteOpenHelper.Factory {

    public final int kind;
    public final Context context;

    @Override
    public final Object get() {
        Context ctx = this.context;
        // Kinds 0 to 5 map to fixed lookups, and every other value, negatives included, falls to
        // DeviceUtil.a.
        switch (this.kind) {
            case 0: return DeviceUtil.d(ctx);
            case 1: return DeviceUtil.b(ctx);
            case 2: return DeviceUtil.c(ctx);
            case 3: return DeviceUtil.l(ctx);
            case 4: return DeviceUtil.g(ctx);
            case 5: return DeviceUtil.p(ctx);
            default: return DeviceUtil.a(ctx);
        }
    }

    @Override
    public final void run() throws SmpException$IllegalStateException, SmpException$NullArgumentException {
        Context vCtx = this.context;
        Pair<String, Context> pair = new Pair<>("context", vCtx);
        ArgumentValidator.checkNotNull(pair);
        int requestCode = PackageReplacedReceiver.requestCode;
        // The task below gets the application context of the stored context, not the stored
        // context itself.
        Context vAppCtx = vCtx.getApplicationContext();
        String tag = "a";
        String vMsg = "app updated";
        Logger2.log(tag, vMsg);
        SmpHelper.runTask(vAppCtx, new CommonTask(STask$CommonAction.HANDLE_APP_UPDATE_EVENT, null));
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration config) {
        // The open helper comes from WorkDatabase.Companion.a, with the stored context and the
        // configuration passed in unchanged.
        return WorkDatabase.Companion.a(this.context, config);
    }

    public DeviceTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }
}
