/*
 * Serves certificate requests from other apps and rejects callers in digital legacy mode, unknown
 * or non-allow-listed callers, and devices without an account. It then picks one of two
 * CertificateCallTask modes. When stored data is already consistent and the subclass supports the
 * cache, the operation runs directly. Otherwise the task takes the shared lock, resets data stored
 * for a different user and repairs missing or inconsistent data through
 * CertificateManagers.apiManager before calling the subclass's execute. Subclasses supply execute,
 * which maps an argument to an operation.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Binder;
import android.os.Bundle;

import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.PreferenceItem;
import com.samsung.scsp.common.ProviderCallFunction;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import scpm.core.DiagMonWrapper;
import scpm.core.DlModeChecker;
import app.marketing.BulkInsertAction;
import agent.request.DispatchTask2;
import agent.request.EmptyRequestHandler;
import keystore.KeyStoreManager;

public abstract class CertificateCallFunction extends ProviderCallFunction {
    public final Logger logger = Logger.get("CertificateCallFunction");
    /**
     * Checked with isAllowed against the calling uid's packages in apply.
     */
    public final EmptyRequestHandler allowList;
    public final ThreadPoolExecutor executor;

    public CertificateCallFunction() {
        EmptyRequestHandler emptyRequestHandler = new EmptyRequestHandler();
        emptyRequestHandler.addPlatformApp("com.samsung.android.mdx.kit");
        emptyRequestHandler.addPlatformApp("com.sec.mhs.smarttethering");
        emptyRequestHandler.addPlatformApp("com.samsung.android.mcfds");
        emptyRequestHandler.addPlatformApp("com.samsung.android.smartmirroring");
        this.allowList = emptyRequestHandler;
        // One core thread, one maximum thread and an unbounded queue, so submitted tasks run one
        // at a time in submission order.
        this.executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }

    /**
     * Rebuilds a Result from the bundle's rcode and rmsg keys, so failures returned as bundles are
     * reported the same way as Result failures.
     */
    public static void reportFailure(Bundle bundle) {
        if (!Result.isSuccess(bundle)) {
            DiagMonWrapper.reportResult(new Result(bundle.getInt("rcode"), bundle.getString("rmsg")), "certificate");
        }
    }

    /**
     * When offline, it returns an empty string and skips the comparison. When online, it hashes
     * the current user id with SHA-256; if that differs from the saved hash, the whole stored
     * state is wiped through ContextTask.run, which calls reset. The hash is returned so the
     * caller can save it only after the data is repaired.
     */
    public final String verifyUserId(CertificateContext certificateContext) {
        String str = "";
        if (!UtilityFactory.get().networkConnected.get().booleanValue()) {
            return str;
        }
        String apply = UtilityFactory.get().sha256.apply(AuthFunctionFactory.get().getUserId());
        if (!((String) certificateContext.preferences.hashedUid.get()).equals(apply)) {
            this.logger.e("Current uid is not same with saved uid");
            FaultBarrier.run(new ContextTask(certificateContext));
        }
        return apply;
    }

    @Override
    public final Object apply(Object o, Object o1) {
        String argumentName = (String) o;
        Bundle bundle = (Bundle) o1;
        Bundle result;
        // Each rejection returns a bundle at once and never touches the stored data; all of them
        // use 80100000 except a missing account, which uses 70000003.
        if (DlModeChecker.isDlMode(ContextFactory.getApplicationContext())) {
            result = new Result(80100000, "Cannot work in digital legacy mode").bundle();
        } else {
            String[] packagesForUid = ContextFactory.getApplicationContext().getPackageManager()
                    .getPackagesForUid(Binder.getCallingUid());
            if (packagesForUid != null && packagesForUid.length != 0) {
                // Only allow-listed platform callers may use the certificate functions
                if (!this.allowList.isAllowed(packagesForUid)) {
                    result = new Result(80100000,
                            "Unauthorized. {" + Arrays.toString(packagesForUid) + "} is not allowed.").bundle();
                } else if (!AuthFunctionFactory.get().hasAccount()) {
                    result = new Result(70000003, "No Account.").bundle();
                } else {
                    FaultBarrier.run(new DispatchTask2(this, packagesForUid, 5, bundle));
                    CertificateContext certificateContext = CertificateContextHolder.context;
                    this.executor.execute(new BulkInsertAction(this, certificateContext, 7, bundle));
                    // If the consistency check throws, FALSE is used, which sends the call down
                    // the locked repair path.
                    if ((Boolean) FaultBarrier.get(new ContextTask(certificateContext), Boolean.FALSE).obj && supportsCache()) {
                        this.logger.i("useCacheDirectly");
                        // The constructor's argument order chooses the mode: the argument name
                        // before the context gives mode 0, which runs execute without the lock or
                        // a consistency check, and failures here are not reported.
                        result = (Bundle) FaultBarrier.get(new CertificateCallTask(this, argumentName, certificateContext, bundle), CertificateDefaults.unknownErrorBundle).obj;
                    } else {
                        // Mode 1 takes the lock, checks the user, repairs the data and then runs
                        // execute; its failures are reported through reportFailure.
                        result = (Bundle) FaultBarrier.get(new CertificateCallTask(this, certificateContext, argumentName, bundle), CertificateDefaults.unknownErrorBundle).obj;
                        reportFailure(result);
                    }
                }
            } else {
                result = new Result(80100000, "Unauthorized. callers is null or zero").bundle();
            }
        }
        return result;
    }

    /**
     * A missing server certificate or device key pair first triggers primaryHandler with reason
     * app_request, and a failure there ends the check. After that, inconsistent data is refreshed
     * through secondaryHandler, unless pushHandled was already true and a retrieve finished within
     * the last 120000 ms.
     */
    public final Result checkDataConsistency(CertificateContext certificateContext, Bundle bundle) {
        Exception exc;
        try {
            KeyStoreManager keyStoreManager = certificateContext.keyStore;
            CertificatePreferences certificatePreferences = certificateContext.preferences;
            boolean hasKey = keyStoreManager.hasKey("com.samsung.android.scpm_SERVER_CERT");
            Logger logger2 = this.logger;
            if (!hasKey || !certificateContext.keyStore.hasKey("com.samsung.android.scpm_DEVICE_KEY_PAIR")) {
                logger2.i("Server Cert or Device KeyPair not exist.");
                bundle.putString("reason", "app_request");
                Result result = (Result) CertificateManagers.apiManager.primaryHandler.apply(bundle);
                if (!result.success) {
                    return result;
                }
            }
            if (certificateContext.isDataConsistent()) {
                return new Result();
            }
            logger2.i("Data is inconsistent");
            PreferenceItem preferenceItem = certificatePreferences.pushHandled;
            PreferenceItem preferenceItem2 = certificatePreferences.lastRetrieve;
            // A false pushHandled means a retrieve is due; saveCertificateInfo sets it back to
            // true.
            if (!(Boolean) preferenceItem.get()) {
                bundle.putString("reason", "push_received");
                return (Result) CertificateManagers.apiManager.secondaryHandler.apply(bundle);
            } else if (System.currentTimeMillis() - (Long) preferenceItem2.get() < 120000L) {
                logger2.i("[enable] times: " + (System.currentTimeMillis() - (Long) preferenceItem2.get()));
                DiagMonWrapper.reportError("INTERNAL_AGENT_ERROR", "certificate", new Exception("Data is inconsistent. < Threshold"));
                return new Result(90000000, "Internal Agent Error. Data is inconsistent. < Threshold");
            } else {
                // The reason names the missing parts, for example
                // data_inconsistent_keystore_fingerPrint when the certificates and the fingerprint
                // are missing.
                bundle.putString("reason", "data_inconsistent" + certificateContext.getStateSuffix());
                return (Result) CertificateManagers.apiManager.secondaryHandler.apply(bundle);
            }
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
            return new Result(90000000, "Internal Agent Error. There is an exception {" + exc + "}");
        }
    }

    public abstract Bundle execute(CertificateContext certificateContext, CertificateContract$Argument argument, Bundle bundle);

    /**
     * Only DecryptExecutor instances may skip the locked path; every other subclass always takes
     * mode 1.
     */
    public boolean supportsCache() {
        return this instanceof DecryptExecutor;
    }
}
