/*
 * Gates provider calls on the calling app's identity. apply looks up the packages of the Binder
 * caller's uid and compares each package's signature hash with the lists in PackageChecker; only a
 * match reaches runSync. runSync requires an account, then runs the subclass's execute under this
 * instance's lock. One function object therefore serves one request at a time, and failed results
 * are reported to diagnostics.
 */
package com.samsung.scpm.pam.kps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;

import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import scpm.core.DiagMonWrapper;

public abstract class SignedCallerFunction extends ProviderCallFunction {
    public final Object lock = new Object();
    public final PackageChecker packageChecker = new PackageChecker();

    public abstract Bundle execute(String kpsCase, Bundle extras);

    @Override
    public final Bundle apply(String kpsCase, Bundle extras) {
        final Context context = ContextFactory.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        String[] callers = pm.getPackagesForUid(Binder.getCallingUid());

        // A uid with no packages is refused before any signature work.
        if (callers == null || callers.length == 0) return new Result(80100000, "Unauthorized. callers is null or zero").bundle();

        HashMap<String, List<String>> signatures = PackageChecker.signatures;
        Logger logger = PackageChecker.logger;
        // An empty allow list is logged and FaultBarrier.run is called with a_2(17); the loop
        // below runs either way.
        if (signatures.size() == 0) {
            logger.e("signatures is empty");
            FaultBarrier.run(new androidx.constraintlayout.core.state.a_2(17), true);
        }
        // Only callers whose package signature is registered for their package are allowed.
        for (String caller : callers) {
            String signature = (String) FaultBarrier.get(new SignatureHashTask(caller), "").obj;
            logger.i(caller + ": " + signature);
            // The first matching package wins, so a uid shared by several packages passes if any
            // one is registered with its signature. A key mapped to null throws at requireNonNull.
            if (signatures.containsKey(caller)) {
                List<String> allowedSignatures = signatures.get(caller);
                Objects.requireNonNull(allowedSignatures);
                if (allowedSignatures.contains(signature)) return runSync(kpsCase, extras);
            }
        }
        logger.e(Arrays.toString(callers) + " signature is not allowed.");
        return new Result(80100000, "Unauthorized. {" + Arrays.toString(callers) + "} is not allowed.").bundle();
    }

    private Bundle runSync(String kpsCase, Bundle extras) {
        // The account check runs before the lock is taken, so a request without an account returns
        // 70000003 at once.
        if (!AuthFunctionFactory.get().hasAccount()) return new Result(70000003, "No Account.").bundle();

        synchronized (lock) {
            Bundle res = execute(kpsCase, extras);
            // A failed result is rebuilt from the bundle's rcode and rmsg for reporting; the
            // bundle itself is returned unchanged.
            if (!Result.isSuccess(res)) {
                Result rs = new Result(res.getInt("rcode"), res.getString("rmsg"));
                DiagMonWrapper.reportResult(rs, "kps");
            }
            return res;
        }
    }

}
