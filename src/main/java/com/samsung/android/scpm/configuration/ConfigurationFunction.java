/*
 * Base class for provider calls that act on one registered app's configuration. apply maps the
 * "token" bundle entry to an app id through RegistrationDb, loads that app's ConfigurationVo and
 * passes both to the subclass's execute. A null bundle or an unresolved token returns an 80100000
 * "Token is unauthorized" result bundle without calling execute.
 */
package com.samsung.android.scpm.configuration;

import app.registration.RegistrationDb;

import android.os.Bundle;

import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

abstract class ConfigurationFunction extends ProviderCallFunction {
    private static final Logger logger = Logger.get("ConfigurationFunction");

    private static final String TOKEN = "token";

    public ConfigurationFunction() {
        super();
    }

    /**
     * apply calls this only with a resolved, non-null token; arg is the original bundle and still
     * holds the "token" entry.
     */
    public abstract Bundle execute(String token, ConfigurationVo configuration, Bundle arg);

    @Override
    public Bundle apply(String ignore, Bundle arg) {
        String token = null;
        if(arg != null) {
            token = RegistrationDb.getAppId(arg.getString(TOKEN, null));
        }
        if(token == null) {
            logger.e("apply failed. invalid token.");
            return new Result(80100000,
                    "Token is unauthorized.(invalid)").bundle();
        }

        ConfigurationVo configuration = ConfigurationDataManager.getConfiguration(token);
        return execute(token, configuration, arg);
    }
}
