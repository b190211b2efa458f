/*
 * Serves device-info writes. It admits callers only when every package holds the SCPM write
 * permission, and an empty list passes. It runs the write as BundleTask case 3 under FaultBarrier
 * and returns the resulting Result as a bundle.
 */
package agent.request;

import android.os.Bundle;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Result;

import app.backend.BundleTask;

import java.util.Arrays;

public final class WriteDeviceInfoHandler extends DeviceCallFunction {
    public WriteDeviceInfoHandler(int i) {
        super(i);
    }

    @Override
    public final Result checkCallers(String[] packageNames) {
        if (Arrays.stream(packageNames).allMatch(new ContextPredicate("com.samsung.android.permission.WRITE_SCPM", 0))) {
            return new Result();
        }
        return new Result(70000002, "No Permission. {com.samsung.android.permission.WRITE_SCPM} is not granted.");
    }

    @Override
    public final Bundle execute(String methodName, Bundle arg) {
        return FaultBarrier.run(new BundleTask(3, arg)).bundle();
    }
}
