/*
 * A Consumer that routes each item to one result-capture method, chosen by kind.
 */
package com.samsung.android.scpm.configuration;

import com.samsung.scsp.error.Result;

import java.util.Map;
import java.util.function.Consumer;

public final class EntryConsumer
        implements Consumer {

    public final int kind;
    /**
     * For kinds 0 to 3 this is a Result.Holder and the items are Map.Entry. For any other kind it
     * is a Result and the items are String app ids.
     */
    public final Object holder;

    @Override
    public final void accept(Object obj) {
        // 0 goes to verifyAll fallback, 1 to runtime, 2 to network and 3 to verifyAll result, and
        // every other value goes to reportResult.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        ConfigurationDownloader.reportResult((Result) holder, (String) obj);
                    } else {
                        ConfigurationPolicy.captureVerifyAllResult((Result.Holder) holder, (Map.Entry) obj);
                    }
                } else {
                    ConfigurationPolicy.captureNetworkResult((Result.Holder) holder, (Map.Entry) obj);
                }
            } else {
                ConfigurationPolicy.captureRuntimeResult((Result.Holder) holder, (Map.Entry) obj);
            }
        } else {
            ConfigurationPolicy.captureVerifyAllFallback((Result.Holder) holder, (Map.Entry) obj);
        }
    }

    public EntryConsumer(int i, Object obj) {
        kind = i;
        holder = obj;
    }
}
