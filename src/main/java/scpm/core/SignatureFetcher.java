package scpm.core;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;

public abstract class SignatureFetcher {
    public static String fetchSignature(String packageName) {
        // "none" is the fallback handed to FaultBarrier.get. The package's version name, as
        // suggestion.AppInfoTask's kind 3 reads it (that class comes with the suggestion part).
        return (String) FaultBarrier.get(() -> ContextFactory.getApplicationContext().getPackageManager()
                .getPackageInfo(packageName, 0).versionName, "none").obj;
    }
}
