/*
 * Serves device-info reads. checkCallers admits callers holding the SCPM read or write permission.
 * execute then queries the shared CacheManager either by a list of types or by a model code. Each
 * query runs under FaultBarrier, so a failure returns an internal-error bundle rather than
 * throwing.
 */
package agent.request;

import android.os.Bundle;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Result;

import java.util.Arrays;

public final class GetDeviceInfoHandler extends DeviceCallFunction {
    public GetDeviceInfoHandler(int i) {
        super(i);
    }

    @Override
    public final Result checkCallers(String[] packageNames) {
        // Every package must hold the same permission, so either all have read or all have write.
        // A mix where some hold only read and others only write is refused. An empty array passes,
        // because allMatch on an empty stream is true.
        if (Arrays.stream(packageNames).allMatch(new ContextPredicate("com.samsung.android.permission.READ_SCPM", 0))
                || Arrays.stream(packageNames).allMatch(new ContextPredicate("com.samsung.android.permission.WRITE_SCPM", 0))) {
            return new Result();
        }
        return new Result(70000002, "No Permission. {com.samsung.android.permission.READ_SCPM} is not granted.");
    }

    @Override
    public final Bundle execute(String methodName, Bundle arg) {
        // The "types" key is checked first, so a bundle carrying both keys is queried by types and
        // modelCode is ignored.
        if (arg.containsKey("types")) {
            String[] packageTypes = arg.getStringArray("types");
            CacheManager cacheManager = CacheManagerHolder.INSTANCE;
            CacheManager.LOGGER.i("getDeviceInfoByTypes count : " + Arrays.toString(packageTypes));
            return (Bundle) FaultBarrier.get(new DeviceInfoQuery(1, cacheManager, packageTypes),
                    new Result(90000000, "Internal Agent Error. Unknown error.").bundle()).obj;
        } else if (arg.containsKey("modelCode")) {
            String modelName = arg.getString("modelCode");
            CacheManager cacheManager = CacheManagerHolder.INSTANCE;
            return (Bundle) FaultBarrier.get(new DeviceInfoQuery(0, cacheManager, modelName),
                    new Result(90000000, "Internal Agent Error. Unknown error.").bundle()).obj;
        } else {
            return new Result(80000000, "invalid request of getDevice parameter.").bundle();
        }
    }
}
