/*
 * Packs a variant number, a target and two arguments into one task that a fault barrier can either
 * call through get or run through run. get handles variants 3, 4 and 7: certificate generation
 * through the fallback handler, a certificate operation, and a device-details listing, each giving
 * a Result or its bundle. run handles variants 5, 6 and 8: it records the caller's app version,
 * makes a throttled app-requested retrieval, or retrieves the certificate and updates preferences.
 * Several variants use the shared CertificateContextHolder.context and pass a reason to
 * CertificateManagers.apiManager.secondaryHandler.
 */
package agent.request;

import com.samsung.scpm.pdm.certificate.CertificateApiManager;
import com.samsung.scpm.pdm.certificate.CertificateCallFunction;
import com.samsung.scpm.pdm.certificate.CertificateContext;
import com.samsung.scpm.pdm.certificate.CertificateContextHolder;
import com.samsung.scpm.pdm.certificate.CertificateManagers;
import com.samsung.scpm.pdm.certificate.CertificateOperation;
import com.samsung.scpm.pdm.certificate.CertificatePreferences;
import com.samsung.scpm.pdm.certificate.DeviceDetails;
import com.samsung.scpm.pdm.certificate.GetDeviceDetailsExecutorImpl;
import com.samsung.scpm.pdm.certificate.KeystoreUris;
import com.samsung.scpm.pdm.certificate.RetrieveCertificateExecutorImpl;
import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.common.PreferenceItem;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.pdm.certificate.CertificateInfo;
import com.samsung.scsp.pdm.certificate.ScspCertificate;
import scpm.core.DiagMonWrapper;

import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;

/**
 * The certificate jobs' tasks. In get and run the variant number chooses the behaviour and decides
 * how target and the two arguments are cast. The members that are pieces of libraries and of other
 * parts are in DispatchTask2Roles.java, which stays out of the build.
 */
public final class DispatchTask2 implements FaultBarrier.ThrowableRunnable, FaultBarrier.ThrowableSupplier {
    /**
     * Selects the branch: get accepts 3, 4 and 7, and run accepts 5, 6 and 8.
     */
    public final int variant;
    public final Object target;
    public final Object firstArgument;
    public final Object secondArgument;

    /**
     * The parameter order differs from the field order: target, first argument, variant, then
     * second argument.
     */
    public DispatchTask2(Object obj, Object obj2, int i, Object obj3) {
        this.variant = i;
        this.target = obj;
        this.firstArgument = obj2;
        this.secondArgument = obj3;
    }


    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        switch (this.variant) {
            case 3: {
                CertificateApiManager certificateApiManager = (CertificateApiManager) this.target;
                // getClass serves only as a null check, throwing NullPointerException on a null
                // target before any work.
                certificateApiManager.getClass();
                // The shared context is reset before the fallback handler generates the
                // certificate from the given client and bundle.
                CertificateContextHolder.context.reset();
                return certificateApiManager.fallbackHandler.generateCertificate((ScspCertificate) this.firstArgument, (Bundle) this.secondArgument);
            }
            case 4:
                // The Result cast throws ClassCastException if apply returns another type.
                return (Result) ((CertificateOperation) this.target).apply((ScspCertificate) this.firstArgument, (Bundle) this.secondArgument);
            case 7: {
                Logger logger2 = ((GetDeviceDetailsExecutorImpl) this.target).logger;
                logger2.i("getDeviceDetails");
                Bundle bundle = (Bundle) this.firstArgument;
                // The revision comparison runs only when the caller supplies
                // other_device_revision; without it the stored details are returned directly.
                boolean containsKey = bundle.containsKey("other_device_revision");
                CertificateContext certificateContext = (CertificateContext) this.secondArgument;
                if (containsKey) {
                    int intValue = (Integer) certificateContext.preferences.revision.get();
                    int i = bundle.getInt("other_device_revision");
                    logger2.i("My revision : " + intValue + ", Other device revision : " + i);
                    Result result;
                    // Only a strictly newer revision on the other device makes the secondary
                    // handler run. For example, mine 3 and other 5 give the reason
                    // low_revision,3_5, while equal revisions skip it.
                    if (intValue < i) {
                        bundle.putString("reason", "low_revision," + intValue + "_" + i);
                        result = (Result) CertificateManagers.apiManager.secondaryHandler.apply(bundle);
                    } else {
                        result = new Result();
                    }
                    // A failed secondary call ends early and returns that Result's bundle instead
                    // of the device list.
                    if (!result.success) {
                        return result.bundle();
                    }
                }
                String str2 = (String) certificateContext.preferences.deviceDetails.get();
                // The other devices are stored as a JSON array and this device as a single JSON
                // object, and both are decoded with Gson.
                DeviceDetails[] deviceDetailsArr = (DeviceDetails[]) new com.google.gson.Gson().fromJson(str2, DeviceDetails[].class);
                CertificatePreferences certificatePreferences = certificateContext.preferences;
                String str3 = (String) certificatePreferences.thisDevice.get();
                DeviceDetails deviceDetails = (DeviceDetails) new com.google.gson.Gson().fromJson(str3, DeviceDetails.class);
                Bundle resultBundle;
                // Both decodings must be non-null, and Gson returns null for a null JSON string,
                // which leads to the error branch.
                if (deviceDetailsArr != null && deviceDetails != null) {
                    // One slot more than the stored array holds this device at the end. For
                    // example, 2 other devices give 3 bundles, with indexes 0 and 1 for them and 2
                    // for this device.
                    int length = deviceDetailsArr.length + 1;
                    Bundle[] bundleArr = new Bundle[length];
                    for (int i2 = 0; i2 < deviceDetailsArr.length; i2++) {
                        bundleArr[i2] = deviceDetailsArr[i2].toBundle();
                    }
                    bundleArr[deviceDetailsArr.length] = deviceDetails.toBundle();
                    logger2.i("number of devices : " + length);
                    resultBundle = new Result().bundle();
                    resultBundle.putParcelableArray("device_details", bundleArr);
                    // The current stored revision is returned alongside the device list.
                    resultBundle.putInt("revision", (Integer) certificatePreferences.revision.get());
                } else {
                    logger2.e("Device Details Array is null");
                    DiagMonWrapper.reportError("FAIL_TO_GET_VALUE", "certificate", new Exception("device details arrays is null"));
                    // The error message text includes the current stack trace.
                    resultBundle = new Result(90000000, "Internal Agent Error. Device details arrays is null. " + Arrays.toString(new Throwable().getStackTrace())).bundle();
                }
                return resultBundle;
            }
            default:
                // Any other value fails here, including the runnable variants 5, 6 and 8.
                throw new IllegalArgumentException("DispatchTask2: no supplier variant " + this.variant);
        }
    }


    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public final void run() throws PackageManager.NameNotFoundException, IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        Object obj = this.target;
        Object obj2 = this.firstArgument;
        switch (this.variant) {
            case 5: {
                CertificateCallFunction certificateCallFunction = (CertificateCallFunction) obj;
                certificateCallFunction.getClass();
                PackageManager packageManager = ContextFactory.getApplicationContext().getPackageManager();
                String[] strArr = (String[]) obj2;
                // The calling package is resolved from the string array through the allow list,
                // and then its versionName is read. An unknown package raises
                // NameNotFoundException.
                String versionName = packageManager.getPackageInfo(certificateCallFunction.allowList.getCallerPackage(strArr), 0).versionName;
                ((Bundle) this.secondArgument).putString("app_version", versionName);
                return;
            }
            case 6: {
                CertificateCallFunction certificateCallFunction2 = (CertificateCallFunction) obj;
                certificateCallFunction2.getClass();
                // Retrieval is considered only when there is an account and the keystore holds
                // both the server certificate and the device key pair.
                if (AuthFunctionFactory.get().hasAccount()) {
                    CertificateContext certificateContext = (CertificateContext) obj2;
                    if (certificateContext.keyStore.hasKey("com.samsung.android.scpm_SERVER_CERT") && certificateContext.keyStore.hasKey("com.samsung.android.scpm_DEVICE_KEY_PAIR")) {
                        long currentTimeMillis = System.currentTimeMillis();
                        CertificateContext certificateContext2 = CertificateContextHolder.context;
                        // App requests are throttled: retrieval is asked for only when more than
                        // 120000 ms (two minutes) have passed since lastRetrieve. For example, 90
                        // s since the last retrieval gives no call, while 150 s does.
                        if (currentTimeMillis - ((Long) certificateContext2.preferences.lastRetrieve.get()).longValue() > 120000L) {
                            // The elapsed time is read from the clock again, so the logged value
                            // can be slightly larger than the one tested.
                            String str2 = "[apply] times: " + (System.currentTimeMillis() - ((Long) certificateContext2.preferences.lastRetrieve.get()).longValue());
                            certificateCallFunction2.logger.i(str2);
                            Bundle bundle = (Bundle) this.secondArgument;
                            bundle.putString("reason", "app_request");
                            CertificateManagers.apiManager.secondaryHandler.apply(bundle);
                        }
                    }
                }
                // Pending tasks on the executor's queue are cleared whether or not a retrieval was
                // requested.
                certificateCallFunction2.executor.getQueue().clear();
                return;
            }
            case 8: {
                RetrieveCertificateExecutorImpl retrieveExecutor = (RetrieveCertificateExecutorImpl) obj;
                retrieveExecutor.getClass();
                CertificateContext certificateContext3 = CertificateContextHolder.context;
                // An account and a stored server certificate are required; otherwise the absence
                // is logged and reported to diagnostics.
                if (AuthFunctionFactory.get().hasAccount() && certificateContext3.keyStore.hasKey("com.samsung.android.scpm_SERVER_CERT")) {
                    CertificatePreferences preferences = certificateContext3.preferences;
                    String certificateId = (String) preferences.etag.get();
                    Bundle bundle2 = (Bundle) obj2;
                    Invoker invoker;
                    // A null request bundle gives a null invoker, which is passed to retrieve
                    // unchanged.
                    if (bundle2 != null) {
                        invoker = new Invoker(bundle2.getString("app_id"), bundle2.getString("app_version"), bundle2.getString("reason"));
                    } else {
                        invoker = null;
                    }
                    boolean empty = UtilityFactory.get().empty.test(certificateId);
                    ScspCertificate certificate = (ScspCertificate) this.secondArgument;
                    CertificateInfo info;
                    // Retrieval uses the stored etag only when it is not empty and the context
                    // allows an id-based retrieval; otherwise it runs without an id.
                    if (!empty && certificateContext3.canRetrieveWithId()) {
                        info = certificate.retrieve(certificateId, invoker);
                    } else {
                        info = certificate.retrieve(invoker);
                    }
                    int status = info.status;
                    PreferenceItem retrieved = preferences.pushHandled;
                    // Status 200 saves the certificate info and notifies observers of the keystore
                    // URI. Status 304 only refreshes lastRetrieve here. Both set pushHandled to
                    // true, and any other status changes nothing.
                    if (status == 200) {
                        // The key chain type comes from the bundle when present, and otherwise
                        // KC01 is used.
                        certificateContext3.saveCertificateInfo(bundle2 != null && bundle2.containsKey("key_chain_type") ? bundle2.getString("key_chain_type") : "KC01", info);
                        retrieved.accept(Boolean.TRUE);
                        ContextFactory.getApplicationContext().getContentResolver().notifyChange(KeystoreUris.keystoreUri, null);
                    } else if (status == 304) {
                        Long now = System.currentTimeMillis();
                        preferences.lastRetrieve.accept(now);
                        retrieved.accept(Boolean.TRUE);
                    }
                } else {
                    retrieveExecutor.logger.i("Account or cert isn't exist");
                    DiagMonWrapper.reportError("NO_ACCOUNT_OR_CERT", "certificate", new Exception("Retrieve: Account or cert isn't exist"));
                }
                return;
            }
            default:
                // Any other value fails here, including the supplier variants 3, 4 and 7.
                throw new IllegalArgumentException("DispatchTask2: no runnable variant " + this.variant);
        }
    }
}
