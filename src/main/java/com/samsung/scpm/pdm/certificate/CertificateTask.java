/*
 * Groups several certificate jobs behind one class. get signs bytes with the device private key,
 * and run branches on kind. Kind 0 reconciles device info on the PatchDevice handler thread, kind
 * 1 asks for a newer certificate after a push, and any other kind queues a patch message. The
 * default case waits for the handler thread and then posts a what=1 message, whose Bundle the kind
 * 0 case reads later. Kind 0 compares current values against stored preferences and sends changed
 * fields through the API manager's tertiary handler. On success it writes them back to the
 * individual preferences and to the cached device JSON.
 */
package com.samsung.scpm.pdm.certificate;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.util.DeviceUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.concurrent.TimeUnit;

import scpm.core.DiagMonWrapper;
import scpm.core.SignatureFetcher;

public final class CertificateTask implements FaultBarrier.ThrowableRunnable, FaultBarrier.ThrowableSupplier {
    /**
     * Input whose type depends on the path: bytes to sign for get, a Message for kind 0, a
     * JsonObject for kind 1 and a Bundle for every other kind.
     */
    public final Object payload;
    /**
     * Object the job acts on, cast per path to CertificateParser, PatchDeviceHandler,
     * CertificateRetriever or PatchDeviceController.
     */
    public final Object target;
    /**
     * Selects the branch in run. 0 and 1 have their own cases and every other value takes the
     * default case, while get ignores it.
     */
    public final int kind;

    /**
     * Arguments arrive in the order kind, target, payload, which differs from the order the fields
     * are declared in.
     */
    public CertificateTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Signs payload with SHA256withRSA using the parser's stored private key and returns the raw
     * signature bytes.
     */
    @Override
    public final Object get() {
        try {
            byte[] bArr = (byte[]) this.payload;
            CertificateParser certificateParser = (CertificateParser) this.target;
            try {
                Signature signature = Signature.getInstance("SHA256withRSA");
                PrivateKey privateKey2 = certificateParser.keyStoreManager.getPrivateKey();
                signature.initSign(privateKey2);
                signature.update(bArr);
                return signature.sign();
            } catch (InvalidKeyException | NoSuchAlgorithmException | SignatureException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Failed to sign, ");
                sb.append(e.getMessage());
                String obj2 = sb.toString();
                certificateParser.logger.e(obj2);
                // Logs and then rethrows, so the outer catch passes the original exception on and
                // the caller still sees the failure.
                throw e;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The casts in each case assume the payload and target types listed on the fields, and a
     * mismatch throws ClassCastException.
     */
    @Override
    public final void run() throws InterruptedException {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i) {
            case 0: {
                PatchDeviceHandler patchDeviceHandler = (PatchDeviceHandler) obj2;
                Message message = (Message) obj;
                // Only messages with what 1, as posted by the default case, are processed, and any
                // other message is ignored.
                if (message.what == 1) {
                    // Extras may be null, and in that case the IRK, BT address and caller app
                    // checks below are skipped.
                    Bundle extras = (Bundle) message.obj;
                    CertificateContext certificateContext = CertificateContextHolder.context;
                    PatchDeviceThread patchDeviceThread = patchDeviceHandler.thread;
                    PatchDeviceController patchDeviceController = patchDeviceThread.state;
                    // Stops early without an account or without the stored server certificate
                    // alias. The account state is logged and the failure is reported to
                    // diagnostics before any server call.
                    if (!AuthFunctionFactory.get().hasAccount() || !certificateContext.keyStore.hasKey("com.samsung.android.scpm_SERVER_CERT")) {
                        Logger logger = patchDeviceController.logger;
                        StringBuilder sb = new StringBuilder();
                        sb.append("Account or cert isn't exist: ");
                        sb.append(AuthFunctionFactory.get().hasAccount());
                        String obj3 = sb.toString();
                        logger.i(obj3);
                        DiagMonWrapper.reportError("NO_ACCOUNT_OR_CERT", "certificate", new Exception("PatchDevice: Account or cert isn't exist"));
                        return;
                    }
                    // Inconsistent stored data also aborts before anything is sent.
                    if (!certificateContext.isDataConsistent()) {
                        Logger logger2 = patchDeviceController.logger;
                        logger2.i("Data is inconsistent");
                        DiagMonWrapper.reportError("INTERNAL_AGENT_ERROR", "certificate", new Exception("PatchDevice: Data is inconsistent"));
                        return;
                    }
                    // Collects only the fields that changed, and the four keys checked further
                    // down decide whether a request is sent at all.
                    Bundle bundle = UtilityFactory.get().bundle.get();
                    String str2 = UtilityFactory.get().deviceName.get();
                    // An empty reading is ignored, so a blank device name never replaces the
                    // stored one.
                    if (!UtilityFactory.get().empty.test(str2) && !str2.equals(certificateContext.preferences.deviceName.get())) {
                        Logger logger3 = patchDeviceController.logger;
                        logger3.i("deviceName is changed");
                        DiagMonWrapper.reportError("CHANGE_VALUE", "certificate", new Exception("Device name is different"));
                        bundle.putString("device_name", str2);
                        Bundle bundle2 = UtilityFactory.get().bundle.get();
                        bundle2.putString("app_id", AuthFunctionFactory.get().getAppId());
                        Context applicationContext = ContextFactory.getApplicationContext();
                        bundle2.putString("app_version", SignatureFetcher.fetchSignature(applicationContext.getPackageName()));
                        // These app_id and app_version values are overwritten when extras are
                        // present, because the extras values are merged in later, even when they
                        // are null.
                        bundle.putAll(bundle2);
                    }
                    String modelCode = DeviceUtil.getModelCode();
                    // Same pattern as the device name: a non-empty model code that differs from
                    // the stored one is queued with the caller identity.
                    if (!UtilityFactory.get().empty.test(modelCode) && !modelCode.equals(certificateContext.preferences.modelCode.get())) {
                        Logger logger4 = patchDeviceController.logger;
                        logger4.i("Model code is changed");
                        DiagMonWrapper.reportError("CHANGE_VALUE", "certificate", new Exception("Model code is different"));
                        bundle.putString("model_code", modelCode);
                        Bundle bundle3 = UtilityFactory.get().bundle.get();
                        bundle3.putString("app_id", AuthFunctionFactory.get().getAppId());
                        Context applicationContext2 = ContextFactory.getApplicationContext();
                        bundle3.putString("app_version", SignatureFetcher.fetchSignature(applicationContext2.getPackageName()));
                        bundle.putAll(bundle3);
                    }
                    if (extras != null) {
                        Logger logger5 = patchDeviceController.logger;
                        logger5.i("extras is not null");
                        // The IRK arrives as bytes and is compared in Base64 text form, which is
                        // the form it is stored in.
                        String encodeToString = UtilityFactory.get().base64.apply(extras.getByteArray("irk"));
                        if (!UtilityFactory.get().empty.test(encodeToString) && !encodeToString.equals(certificateContext.preferences.irk.get())) {
                            Logger logger6 = patchDeviceController.logger;
                            logger6.i("IRK is changed");
                            DiagMonWrapper.reportError("CHANGE_VALUE", "certificate", new Exception("Irk is different"));
                            bundle.putString("irk", encodeToString);
                        }
                        String string = extras.getString("bt_mac_address");
                        if (!UtilityFactory.get().empty.test(string) && !string.equals(certificateContext.preferences.btMacAddress.get())) {
                            Logger logger7 = patchDeviceController.logger;
                            logger7.i("BT mac address is changed");
                            DiagMonWrapper.reportError("CHANGE_VALUE", "certificate", new Exception("BT mac address is different"));
                            bundle.putString("bt_mac_address", string);
                        }
                        // The caller's app_id and app_version are copied in whether or not they
                        // exist, so they replace the values set by the device-name or model-code
                        // checks.
                        String string2 = extras.getString("app_id");
                        String string3 = extras.getString("app_version");
                        Bundle bundle4 = UtilityFactory.get().bundle.get();
                        bundle4.putString("app_id", string2);
                        bundle4.putString("app_version", string3);
                        bundle.putAll(bundle4);
                    }
                    // The tertiary handler is called only when device_name, irk, bt_mac_address or
                    // model_code was added, since app_id and app_version alone never trigger a
                    // request. Local state changes only if the returned Result reports success.
                    if ((bundle.containsKey("device_name") || bundle.containsKey("irk") || bundle.containsKey("bt_mac_address") || bundle.containsKey("model_code")) && ((Result) CertificateManagers.apiManager.tertiaryHandler.apply(bundle)).success) {
                        Logger logger8 = patchDeviceController.logger;
                        logger8.i("updateDeviceInfo");
                        // The cached device JSON is parsed, patched with each field that was sent
                        // and written back, which keeps it in step with the separate preference
                        // entries.
                        String str3 = (String) certificateContext.preferences.thisDevice.get();
                        DeviceDetails deviceDetails = new com.google.gson.Gson().fromJson(str3, DeviceDetails.class);
                        if (bundle.containsKey("device_name")) {
                            String string4 = bundle.getString("device_name");
                            deviceDetails.deviceName = string4;
                            certificateContext.preferences.deviceName.accept(string4);
                        }
                        if (bundle.containsKey("irk")) {
                            String string5 = bundle.getString("irk");
                            deviceDetails.irk = string5;
                            certificateContext.preferences.irk.accept(string5);
                        }
                        if (bundle.containsKey("bt_mac_address")) {
                            String string6 = bundle.getString("bt_mac_address");
                            deviceDetails.btAddress = string6;
                            certificateContext.preferences.btMacAddress.accept(string6);
                        }
                        if (bundle.containsKey("model_code")) {
                            String string7 = bundle.getString("model_code");
                            deviceDetails.modelCode = string7;
                            certificateContext.preferences.modelCode.accept(string7);
                        }
                        String h = new com.google.gson.Gson().toJson(deviceDetails);
                        certificateContext.preferences.thisDevice.accept(h);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                CertificateRetriever certificateRetriever = (CertificateRetriever) obj2;
                CertificateContext certificateContext2 = CertificateContextHolder.context;
                // Retrieves only when the server revision is newer. For example, local 3 with
                // server 5 retrieves, while 5 with 5 does nothing.
                Integer num = (Integer) certificateContext2.preferences.revision.get();
                int intValue = num.intValue();
                com.google.gson.JsonObject deviceJson = (com.google.gson.JsonObject) obj;
                // The JsonObject must carry an integer revision and a string kcid. A missing
                // revision makes get return null, and this line then throws.
                int intValue2 = deviceJson.get("revision").getAsInt();
                StringBuilder sb2 = new StringBuilder();
                sb2.append("My revision : ");
                sb2.append(num);
                sb2.append(", server revision : ");
                sb2.append(intValue2);
                String obj4 = sb2.toString();
                certificateRetriever.logger.i(obj4);
                if (intValue < intValue2) {
                    // kcid is forwarded as key_chain_type together with the caller identity and
                    // the reason push_received.
                    String j = deviceJson.get("kcid").getAsString();
                    Bundle bundle5 = UtilityFactory.get().bundle.get();
                    bundle5.putString("app_id", AuthFunctionFactory.get().getAppId());
                    Context applicationContext3 = ContextFactory.getApplicationContext();
                    bundle5.putString("app_version", SignatureFetcher.fetchSignature(applicationContext3.getPackageName()));
                    bundle5.putString("reason", "push_received");
                    bundle5.putString("key_chain_type", j);
                    CertificateManagers.apiManager.secondaryHandler.apply(bundle5);
                    return;
                }
                return;
            }
            default: {
                // Runs on the caller's thread. It waits up to 500 ms for PatchDeviceThread to
                // create its handler, then posts a what=1 message carrying the Bundle for case 0.
                PatchDeviceController patchDeviceController = (PatchDeviceController) obj2;
                patchDeviceController.logger.i("execute");
                // On timeout await returns false without throwing, while an interrupt reaches the
                // caller as InterruptedException from run.
                patchDeviceController.readyLatch.await(500L, TimeUnit.MILLISECONDS);
                PatchDeviceHandler patchDeviceHandler2 = patchDeviceController.handler;
                // If the looper is still not ready after the wait, handler is null and the request
                // is dropped without any log entry.
                if (patchDeviceHandler2 != null) {
                    Message obtainMessage = patchDeviceHandler2.obtainMessage(1, (Bundle) obj);
                    patchDeviceController.handler.sendMessage(obtainMessage);
                    return;
                }
                return;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable is thrown unchanged and the
        // method never actually returns.
        throw (T) thrown;
    }
}
