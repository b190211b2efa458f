package app.gms.api;

import app.marketing.ClientConfig;

import smp.handler.ErrorReporter;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.e_2;

public abstract class ApiClientBuilder extends ErrorReporter {
    /**
     * The options parameter is untyped, so each implementation must cast it to the type it
     * expects.
     */
    public abstract com.google.android.gms.common.api.a_2 createClient(Context context, Looper looper, ClientConfig config, Object options, d callbacks, e_2 listener);
}
