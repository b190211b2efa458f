/*
 * Runs a device lookup against the local devices table as a FaultBarrier supplier, so a thrown
 * error reaches the caller as a failed response rather than an exception. The constructor fixes
 * the kind, the CacheManager and the argument. get reads them once and opens a cursor holder from
 * the shared database manager. It logs the row count through CacheManager's logger and turns
 * matching rows into Bundles with CacheManager.toBundles. Both branches close the holder before
 * they return a result or rethrow.
 */
package agent.request;

import android.os.Bundle;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Result;

import java.util.Arrays;
import java.util.Collections;

/**
 * A lookup of the cached devices for getDevices: kind 0 by one model code, any other kind by a
 * list of types. The answer holds the rows under "bundles", or "No devices." when none match.
 */
public final class DeviceInfoQuery implements FaultBarrier.ThrowableSupplier {
    public final int kind;
    public final CacheManager cacheManager;
    public final Object argument;

    public DeviceInfoQuery(int kind, CacheManager cacheManager, Object argument) {
        this.kind = kind;
        this.cacheManager = cacheManager;
        this.argument = argument;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            // Kind 0 looks devices up by a single model code bound as an argument.
            case 0:
                CacheManager cacheManager = this.cacheManager;
                // getClass serves only to throw NullPointerException when no CacheManager was
                // given, before any query is opened.
                cacheManager.getClass();
                // The cast assumes a String argument for kind 0; the single model code fills the
                // one placeholder in the selection.
                String[] modelCodes = {(String) this.argument};
                Bundle bundle = null;
                // Only the table, the selection and its arguments are given; every other query
                // parameter is null.
                CursorHolder holder = ScpmDataBaseManager.getInstance().query("devices", null, "model_code = ?", modelCodes, null, null, null);
                try {
                    int count = holder.getCount();
                    CacheManager.LOGGER.i("getDeviceInfoByModelCode count : " + count);
                    // A positive count returns the rows under "bundles". Zero returns a "No
                    // devices." result with code 20000000.
                    if (count > 0) {
                        bundle = new Result().bundle();
                        bundle.putParcelableArrayList("bundles", CacheManager.toBundles(holder));
                    }
                    // bundle stays null exactly when the count was zero or less, so this test
                    // chooses between the rows result and the empty result.
                    if (bundle != null) {
                        if (holder != null) {
                            holder.close();
                        }
                        return bundle;
                    }
                    // An empty match is still returned as a result bundle with code 20000000 and
                    // its message, not thrown as an error.
                    Bundle noDevices = new Result(20000000, "No devices.").bundle();
                    if (holder != null) {
                        holder.close();
                    }
                    return noDevices;
                } catch (Throwable th) {
                    // The holder is closed on every path. A failure while closing is attached as
                    // suppressed, so the original error is the one rethrown.
                    if (holder != null) {
                        try {
                            holder.close();
                        } catch (Throwable suppressed) {
                            th.addSuppressed(suppressed);
                        }
                    }
                    throw th;
                }
            default:
                CacheManager typeCacheManager = this.cacheManager;
                // As in kind 0, getClass throws when the CacheManager is null.
                typeCacheManager.getClass();
                // The cast assumes a String array; a null array throws NullPointerException at
                // types.length below.
                String[] types = (String[]) this.argument;
                // Requested types are bound as arguments rather than spliced into the SQL text.
                String[] typeArgs = new String[Math.max(types.length, 1)];
                Arrays.fill(typeArgs, "");
                for (int i = 0; i < types.length; i++) {
                    // A null element becomes the text "null" through String.valueOf.
                    typeArgs[i] = String.valueOf(types[i]);
                }
                // Two types give " type IN ( ?,? )"; the placeholder count always equals the
                // argument count.
                String typeSelection = " type IN ( " + String.join(",", Collections.nCopies(typeArgs.length, "?")) + " )";
                Bundle typeBundle = null;
                CursorHolder typeHolder = ScpmDataBaseManager.getInstance().query("devices", null, typeSelection, typeArgs, null, null, null);
                try {
                    // Same count, build and close flow as kind 0, with its own log text.
                    int typeCount = typeHolder.getCount();
                    CacheManager.LOGGER.i("getDeviceInfoByType count : " + typeCount);
                    if (typeCount > 0) {
                        typeBundle = new Result().bundle();
                        typeBundle.putParcelableArrayList("bundles", CacheManager.toBundles(typeHolder));
                    }
                    if (typeBundle != null) {
                        if (typeHolder != null) {
                            typeHolder.close();
                        }
                        return typeBundle;
                    }
                    Bundle noTypeDevices = new Result(20000000, "No devices.").bundle();
                    if (typeHolder != null) {
                        typeHolder.close();
                    }
                    return noTypeDevices;
                } catch (Throwable th) {
                    if (typeHolder != null) {
                        try {
                            typeHolder.close();
                        } catch (Throwable suppressed) {
                            th.addSuppressed(suppressed);
                        }
                    }
                    throw th;
                }
        }
    }
}
