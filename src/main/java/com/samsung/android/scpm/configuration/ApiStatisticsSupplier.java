/*
 * Adapts the configuration API's two statistics calls to the fault barrier's throwing-supplier
 * interface, so a caller can hand either upload to the barrier as one deferred call. The
 * constructor captures the API, the request, the invoker and a kind flag, and get() later
 * dispatches on that flag.
 */
package com.samsung.android.scpm.configuration;

import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.odm.dos.configuration.data.DownloadStatisticsReq;
import com.samsung.scsp.odm.dos.configuration.data.FetchStatisticsReq;

public final class ApiStatisticsSupplier
        implements FaultBarrier.ThrowableSupplier {

    /**
     * Selects the call: 0 sends fetch statistics, and any other value sends download statistics.
     */
    public final int kind;
    public final ConfigurationApi api;
    /**
     * Request object whose runtime type must match kind, FetchStatisticsReq for 0 and
     * DownloadStatisticsReq otherwise, or the cast in get() throws ClassCastException.
     */
    public final Object arg;
    public final Invoker invoker;

    @Override
    public final Object get() {
        // Any non-zero kind takes the download branch, not just 1.
        if (kind != 0) {
            return ConfigurationApi.invokeDownloadStatistics(api, (DownloadStatisticsReq) arg, invoker);
        } else {
            return ConfigurationApi.invokeFetchStatistics(api, (FetchStatisticsReq) arg, invoker);
        }

    }

    public ApiStatisticsSupplier(ConfigurationApi configurationapi, Object obj, Invoker invoker1, int i) {
        kind = i;
        api = configurationapi;
        arg = obj;
        invoker = invoker1;
    }
}
