package app.registration;

import agent.request.DeviceCallFunction;

import android.os.Bundle;

import com.samsung.scsp.error.Result;

/**
 * Ignores its input and always returns a success result. The kind is handed unchanged to the base
 * class.
 */
public final class NoOpHandler extends DeviceCallFunction {
    @Override
    public final Bundle execute(String what, Bundle data) {
        return new Result().bundle();
    }

    /** Asked only of kind 0 calls; a kind 1 call checks its appId instead. */
    @Override
    public final Result checkCallers(String[] packageNames) {
        return new Result();
    }

    public NoOpHandler(int kind) {
        super(kind);
    }
}
