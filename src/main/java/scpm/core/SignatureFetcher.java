package scpm.core;

import com.samsung.scsp.error.FaultBarrier;

import suggestion.AppInfoTask;

public abstract class SignatureFetcher {
    public static String fetchSignature(String packageName) {
        // "none" is the fallback handed to FaultBarrier.get.
        return (String) FaultBarrier.get(new AppInfoTask(packageName, 3), "none").obj;
    }
}
