/*
 * Listens for the push-activation-completed broadcast and then, off the receiving thread, fetches
 * the server certificate again. onReceive hands scheduleCertificateRetrieve to the async consumer
 * from UtilityFactory, which runs retrieveCertificateAfterPush inside FaultBarrier.run. The
 * retrieval goes ahead only when an account is present and the key store already holds the server
 * certificate key.
 */
package com.samsung.scpm.pdm.certificate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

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
        CertificateContext context = CertificateContextHolder.context;

        // If either check fails the method returns quietly without calling the handler or logging.
        if(AuthFunctionFactory.get().hasAccount()
                && context.keyStore.hasKey("com.samsung.android.scpm_SERVER_CERT")) {
            CertificateManagers.apiManager.secondaryHandler.apply(new Bundle());
            logger.i("[Certificate]Retrieve certificate after push activate completed.");
        }
    }

    private void scheduleCertificateRetrieve() {
        // FaultBarrier.run takes the lambda even though retrieval declares checked exceptions.
        FaultBarrier.run(() -> retrieveCertificateAfterPush());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent!=null) {
            if ("com.samsung.android.scpm.auth.PUSH_ACTIVATE_COMPLETED".equals(intent.getAction())) {
                logger.i("[Certificate]onReceive: com.samsung.android.scpm.auth.PUSH_ACTIVATE_COMPLETED");
                // The work is handed to the async consumer so onReceive returns without waiting
                // for the retrieval.
                UtilityFactory.get().async.accept(() -> scheduleCertificateRetrieve());
            }
        }
    }
}
