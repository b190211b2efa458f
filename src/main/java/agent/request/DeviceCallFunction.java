/*
 * Base class for provider call handlers. apply() checks an incoming call and passes it to the
 * subclass's execute() only if it passes. Kind 0 runs a chain of gates on the binder caller:
 * digital legacy mode, caller packages, the platform allow list, a signed-in account and then the
 * subclass's checkCallers. It also runs execute() one call at a time per instance. Any other kind
 * checks only the appId in the request bundle. Failures come back as Result bundles rather than
 * exceptions.
 */
package agent.request;

import android.os.Binder;
import android.os.Bundle;

import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.Arrays;

import scpm.core.DiagMonWrapper;
import scpm.core.DlModeChecker;

public abstract class DeviceCallFunction extends ProviderCallFunction {
    /**
     * Fixed at construction; it decides both what the lock field holds and which branch apply()
     * takes.
     */
    public final int kind;
    // Kind 1 holds a Logger here; every other kind holds a plain lock object.
    public final Object lock;

    public DeviceCallFunction(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.lock = Logger.get("RegistrationFunction");
                return;
            default:
                this.lock = new Object();
                return;
        }
    }

    /**
     * Hook used only on the kind 0 path. It receives the caller's package names, and the success
     * flag of the Result it returns decides whether execute() runs.
     */
    public abstract Result checkCallers(String[] strArr);

    @Override
    public final Object apply(Object obj, Object obj2) {
        Bundle execute;
        Bundle bundle;
        Bundle response;
        switch (this.kind) {
            case 0:
                String method = (String) obj;
                Bundle extras = (Bundle) obj2;
                // Each gate returns early with its own Result bundle, so a later check runs only
                // after every earlier one has passed.
                if (DlModeChecker.isDlMode(ContextFactory.getApplicationContext())) {
                    response = new Result(80100000, "Cannot work in digital legacy mode").bundle();
                } else {
                    // The package names come from the binder calling uid, so this must run on the
                    // binder thread that is handling the call. A null or empty array leads to the
                    // "callers is null or zero" result.
                    String[] packagesForUid = ContextFactory.getApplicationContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
                    if (packagesForUid != null && packagesForUid.length != 0) {
                        if (!PlatformAllowListHolder.PLATFORM_ALLOW_LIST.isAllowed(packagesForUid)) {
                            StringBuilder message = new StringBuilder("Unauthorized. {");
                            message.append(Arrays.toString(packagesForUid));
                            message.append("} is not allowed.");
                            response = new Result(80100000, message.toString()).bundle();
                        } else if (!AuthFunctionFactory.get().hasAccount()) {
                            response = new Result(70000003, "No Account.").bundle();
                        } else {
                            Result checkCallers = checkCallers(packagesForUid);
                            if (!checkCallers.success) {
                                DiagMonWrapper.reportResult(checkCallers, "device_service");
                                response = checkCallers.bundle();
                            } else {
                                // Holding this lock means only one execute() per instance runs at
                                // a time on this path.
                                synchronized (this.lock) {
                                    execute = execute(method, extras);
                                    if (!Result.isSuccess(execute)) {
                                        // When execute() returned null, the rcode and rmsg for the
                                        // report are read from the incoming extras instead.
                                        Bundle failure = execute != null ? execute : extras;
                                        DiagMonWrapper.reportResult(new Result(failure.getInt("rcode"), failure.getString("rmsg")), "device_service");
                                    }
                                }
                                // Returned as is, even when it is a failure bundle; the failure
                                // only adds a report.
                                return execute;
                            }
                        }
                    } else {
                        response = new Result(80100000, "Unauthorized. callers is null or zero").bundle();
                    }
                }
                return response;
            default:
                Bundle request = (Bundle) obj2;
                // The method name in obj is ignored here, and the appId is passed to execute() in
                // its place.
                String string = request.getString("appId", null);
                // Valid only if it is non-empty and exactly 10 characters long; for example, a
                // 9-character appId gets 80000000 "appId is not valid.".
                if (StringUtil.isEmpty(string) || string.length() != 10) {
                    // For kind 1 the lock field holds the Logger set in the constructor.
                    Logger logger = (Logger) this.lock;
                    logger.e("appId is not valid.");
                    bundle = new Result(80000000, "appId is not valid.").bundle();
                } else {
                    bundle = execute(string, request);
                }
                return bundle;
        }
    }

    public abstract Bundle execute(String str, Bundle bundle);
}
