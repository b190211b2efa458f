/*
 * Builds a Cronet engine with HTTP/2 and QUIC switches taken from the context's scspConfig; the
 * building step returns null instead of an engine when a_2.b() is false.
 */
package com.samsung.scsp.framework.core;

import a.a.a.b.f.l;
import a.c.b.a.f;

import com.google.android.gms.net.a_2;

import java.util.concurrent.TimeUnit;

import org.chromium.net.CronetEngine;

class CronetEngineFactory {
    static CronetEngine get(SContext scontext) {
        boolean enableHttp2 = (Boolean) f.a(() -> scontext.scspConfig.isEnableHttp2(), Boolean.TRUE).e;
        boolean enableQuic = (Boolean) f.a(() -> scontext.scspConfig.isEnableQuic(), Boolean.FALSE).e;

        return (CronetEngine) f.a(() -> {
            l.b(a_2.a(scontext.context), 10, TimeUnit.SECONDS);
            // The in-memory HTTP cache is capped at 100 * 1024 = 102400 bytes.
            return !a_2.b() ? null :
                    new CronetEngine.Builder(scontext.context)
                    .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_IN_MEMORY, 100 * 1024)
                    .enableHttp2(enableHttp2)
                    .enableQuic(enableQuic)
                    .build();
        }, null).e;
    }
}
