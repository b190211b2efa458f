/*
 * Looks up the user or device certificate in the key store, chosen by the argument, and checks
 * that it is valid. If it has expired, it asks the secondary handler to fetch a new one, but only
 * when the network is up. It then reads the alias again and notifies observers of the keystore
 * URI. The certificate's DER bytes are wrapped as a PEM string under "certificate" in a success
 * Result bundle. Any throwable, checked ones included, leaves get() unwrapped through sneakyThrow.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import keystore.KeyStoreManager;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.Base64;

public final class CertificatePemSupplier implements FaultBarrier.ThrowableSupplier {
    public final CertificateContext agent;
    public final GetCertificateExecutorImpl executor;
    public final CertificateParser pemEncoder;
    public final Bundle reasonBundle;
    public final KeyStoreManager certificateStore;
    public final CertificateContract$Argument argument;

    public CertificatePemSupplier(GetCertificateExecutorImpl getCertificateExecutorImpl, CertificateContract$Argument argument, KeyStoreManager keyStoreManager, Bundle bundle, CertificateContext certificateContext, CertificateParser certificateParser) {
        this.executor = getCertificateExecutorImpl;
        this.argument = argument;
        this.certificateStore = keyStoreManager;
        this.reasonBundle = bundle;
        this.agent = certificateContext;
        this.pemEncoder = certificateParser;
    }

    @Override
    public final Object get() {
        try {
            Logger logger = executor.logger;
            String alias;
            // Any argument other than USER or DEVICE leaves the alias null, and that null is
            // passed straight to getCertificate.
            if (CertificateContract$Argument.USER == argument) {
                logger.i("User");
                alias = "com.samsung.android.scpm_USER_CERT";
            } else if (CertificateContract$Argument.DEVICE == argument) {
                logger.i("Device");
                alias = "com.samsung.android.scpm_DEVICE_CERT";
            } else {
                alias = null;
            }
            Certificate certificate = certificateStore.getCertificate(alias);
            // The cast sits outside the inner try, so a non-X509 certificate raises
            // ClassCastException, which reaches the outer catch and is rethrown.
            X509Certificate x509Certificate = (X509Certificate) certificate;
            try {
                // Only expiry takes the refresh path. Any other exception here, such as
                // CertificateNotYetValidException or a null certificate, falls to the generic
                // catch and yields the 90000000 bundle.
                x509Certificate.checkValidity();
            } catch (CertificateExpiredException e) {
                logger.e("Certificate is expired");
                e.printStackTrace();
                // The reason travels in the same bundle that is handed to the secondary handler.
                reasonBundle.putString("reason", "data_expired");
                logger.i("retrieve certificate");
                Result result;
                // When offline, the handler is never called and the 60000001 failure is returned
                // below.
                if (!UtilityFactory.get().networkConnected.get().booleanValue()) {
                    logger.e("Network is not available.");
                    result = new Result(60000001, "There is no network.");
                } else {
                    // The agent is prepared before the handler is applied, and both run only on
                    // the connected path.
                    agent.prepare();
                    result = (Result) CertificateManagers.apiManager.secondaryHandler.apply(reasonBundle);
                }
                // A failed refresh returns its own Result bundle, and no PEM is produced.
                if (!result.success) {
                    return result.bundle();
                }
                // The alias is read again so that the refreshed certificate, not the expired one
                // held above, is the one encoded.
                certificate = certificateStore.getCertificate(alias);
                ContextFactory.getApplicationContext().getContentResolver().notifyChange(KeystoreUris.keystoreUri, null);
            } catch (Exception e) {
                logger.e("Failed to get certificate");
                e.printStackTrace();
                return new Result(90000000, "Internal Agent Error. There is exception {" + e + "}").bundle();
            }
            logger.i("Certificate is valid");
            Bundle bundle = new Result().bundle();
            String pem;
            try {
                // The basic java.util.Base64 encoder emits one unbroken line, so the PEM body has
                // no internal line wraps. For example, 3 DER bytes become 4 characters between the
                // BEGIN and END markers.
                byte[] encoded = Base64.getEncoder().encode(certificate.getEncoded());
                String lineSeparator = CertificateParser.LINE_SEPARATOR;
                pem = "-----BEGIN CERTIFICATE-----" + lineSeparator + new String(encoded, StandardCharsets.UTF_8) + lineSeparator
                        + "-----END CERTIFICATE-----";
            } catch (CertificateEncodingException e) {
                pemEncoder.logger.e("Failed to convert certificate to string, " + e.getMessage());
                // The rethrown exception is caught by the outer catch and passed on by
                // sneakyThrow.
                throw e;
            }
            bundle.putString("certificate", pem);
            return bundle;
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw keyword here only satisfies the compiler, and
            // the original throwable propagates without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so this cast is not checked at runtime and any throwable passes through as
        // is.
        throw (T) throwable;
    }
}
