package scpm.core;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;

public abstract class SignatureFetcher {
    public static String fetchSignature(String packageName) {
        // The package's version name; "none" is the fallback handed to FaultBarrier.get.
        return FaultBarrier.get(() -> ContextFactory.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName, "none").obj;
    }
}
