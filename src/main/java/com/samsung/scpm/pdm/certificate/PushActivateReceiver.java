package com.samsung.scpm.pdm.certificate;

import core.common.util.base.SafeExecutor;
import core.common.util.base.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.scsp.common.Functions;
import com.samsung.scsp.common.AccountHelper;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class PushActivateReceiver extends BroadcastReceiver {
    private final Logger logger;

    public PushActivateReceiver() {
        logger = Logger.get("PushActivateReceiver");
    }

    private void retrieveCertificateAfterPush() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        CertificateContext context = CertificateContext.getInstance();

        // Retrieval happens only with an account and a stored server certificate. A fresh or
        // cleared install without one is skipped.
        if(AccountHelper.getInstance().hasAccount()
                && context.keyStore.contains("com.samsung.android.scpm_SERVER_CERT")) {
            CertificateManager.getInstance().retrieveCertificate.apply(new Bundle());
            logger.info("[Certificate]Retrieve certificate after push activate completed.");
        }
    }

    private void scheduleCertificateRetrieve() {
        // SafeExecutor.run takes the lambda even though retrieval declares checked exceptions.
        SafeExecutor.run(() -> retrieveCertificateAfterPush());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent!=null) {
            if ("com.samsung.android.scpm.auth.PUSH_ACTIVATE_COMPLETED".equals(intent.getAction())) {
                logger.info("[Certificate]onReceive: com.samsung.android.scpm.auth.PUSH_ACTIVATE_COMPLETED");
                // onReceive runs on the main thread, so the key store and network work is handed
                // to runAsync.
                Functions.get().runAsync.accept((Runnable) () -> scheduleCertificateRetrieve());
            }
        }
    }
}
