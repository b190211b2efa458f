/*
 * Works in two ways for one package name. Run as a runnable, it sends a KMX error journal item
 * with code 90005001 through a newly created KPS instance. Used as a supplier, it returns the
 * SHA-256 hash of the package's first signing certificate.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.JournalItem;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;

import provider.KpsHolder;

public final class SignatureHashTask implements FaultBarrier.ThrowableRunnable, FaultBarrier.ThrowableSupplier {
    public final String packageName;

    public SignatureHashTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        KpsHolder.createKps().sendError(JournalItem.error("KMX", packageName, 90005001));
    }

    @Override
    public final Object get() {
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, and only the first signature is hashed. A
            // package that is not installed throws NameNotFoundException, which reaches the caller
            // unchanged through rethrow.
            byte[] bytes = ContextFactory.getApplicationContext().getPackageManager().getPackageInfo(packageName, 64).signatures[0].toByteArray();
            return UtilityFactory.get().sha256bytes.apply(bytes);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
