/*
 * Returns one value per kind: a fresh DER NULL, account user ids, fixed message and operation
 * strings, or shared context objects. Any kind from 16 up, or below 0, falls to the default.
 */
package app.der;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import com.samsung.android.scpm.auth.SmpFcmReceiverService;
import com.samsung.android.scpm.auth.SmpSppServiceReceiver;
import com.samsung.android.scpm.dls.CheckEdpState;
import com.samsung.android.scpm.dls.IsRequiredQRCode;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.pam.kps.api.KpsApiImpl;
import com.samsung.scsp.plugin.account.AccountInfoSupplierFactory;
import com.samsung.scsp.plugin.account.ScspAccountUtil;

import app.util.IndexedBooleanSupplier;

import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

public final class ValueSupplier implements Supplier {
    public final int kind;
    public ValueSupplier(int kind) { this.kind = kind; }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                // Creates a new NULL element on each call, so callers do not share one instance.
                return new DerPrimitive(5, new byte[0]);
            case 1:
                // The obj field of the result from FaultBarrier.get is cast to Boolean, so it must
                // hold a Boolean or null.
                return (Boolean)FaultBarrier.get( new IndexedBooleanSupplier(14), Boolean.FALSE).obj;
            case 2:
                return AccountInfoSupplierFactory.get().getUserId();
            case 3:
                // Reading this static field first initializes SmpFcmReceiverService if that has
                // not happened yet, then the user id is read.
                ExecutorService executorService = SmpFcmReceiverService.executor;
                return ScspAccountUtil.get().userId;
            case 4:
                // Same as kind 3, but with SmpSppServiceReceiver.
                ExecutorService executor = SmpSppServiceReceiver.executor;
                return ScspAccountUtil.get().userId;
            case 5:
                return Utf8Old.a();
            case 6:
                return CheckEdpState.describeNoEdpKeyCode();
            case 7:
                return IsRequiredQRCode.initializeRcodeMessage();
            case 8:
                return "decrypt";
            case 9:
                return "encrypt";
            case 10:
                return "User secret key does not exist";
            case 11:
                return "Failed to get user aesKey alias.(index: -1). clear";
            case 12:
                return "User";
            case 13:
                return "execute";
            case 14:
                return SContext.getInstance();
            case 15:
                return ContextFactory.getApplicationContext();
            default:
                return KpsApiImpl.journalKey();
        }
    }
}
