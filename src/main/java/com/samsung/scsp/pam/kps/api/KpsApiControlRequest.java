/*
 * Base for the multi-step KPS requests, giving them Base64 and X.509 conversion helpers, typed
 * lookups of the keyManagement and kpsListener context parameters, and a shared configuration
 * download. Subclasses reuse one ApiContext across several calls, changing its name and payload
 * before each step. Conversion failures surface as ScspException with code 80000000, thrown
 * unchecked from toX509Certificates.
 */
package com.samsung.scsp.pam.kps.api;

import android.annotation.SuppressLint;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.pam.kps.KpsConfigurationPreferences;
import com.samsung.scsp.pam.kps.contract.KeyManagement;
import com.samsung.scsp.pam.kps.contract.KpsListener;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

@SuppressLint({"NewApi"})
abstract class KpsApiControlRequest extends AbstractApiControl.Request {
    public KpsApiControlRequest(String apiName) {
        super(apiName);
    }

    public byte[] fromBase64(String value) {
        return Base64.getDecoder().decode(value);
    }

    public String toBase64(byte[] d) {
        return new String(Base64.getEncoder().encode(d));
    }

    // Encodes only the first two certificates, in order; a shorter or null array fails, and that
    // failure becomes ScspException 80000000.
    public String[] toCertificateChain(X509Certificate[] certs) throws ScspException {
        try {
            String[] result = {toBase64(certs[0].getEncoded()), toBase64(certs[1].getEncoded())};
            return result;
        } catch (Exception e) {
            throw new ScspException(80000000, e.getMessage());
        }
    }

    // Inverse of toCertificateChain: decodes only the first two Base64 entries into certificates
    // and ignores any others.
    public X509Certificate[] toX509Certificates(String[] certs) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate c0 = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(fromBase64(certs[0])));
            X509Certificate c1 = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(fromBase64(certs[1])));
            X509Certificate[] certificateChain = {c0, c1};
            return certificateChain;
        } catch (Exception e) {
            // ScspException is thrown without being declared
            throw rethrow(new ScspException(80000000, e.getMessage()));
        }
    }

    public KeyManagement getKeyManagement(ApiContext context) {
        return (KeyManagement) context.parameters.get("keyManagement");
    }

    public KpsListener getKpsListener(ApiContext context) {
        return (KpsListener) context.parameters.get("kpsListener");
    }

    // Overwrites context.name, so callers must set the name again before their next call. The
    // String result from a private holder goes to updateAllowList, and the signature preference is
    // read only after the request returns.
    public void downloadConfigurations(ApiContext context) {
        context.name = KpsApiSpec.GET_CONFIGURATIONS;
        ListenersHolder allowList = ListenersHolder.create();
        new GetConfigurationsRequestImpl().execute(context, allowList.getListeners());
        KeyManagement keyManagement = getKeyManagement(context);
        String signature = (String) KpsConfigurationPreferences.get().signature.get();
        keyManagement.getServiceManager().updateAllowList((String) allowList.getResult(), signature);
    }

    // Throws the given Throwable unchanged; because T is inferred as an unchecked type at the call
    // site, checked exceptions need no throws clause. The return type only lets callers write
    // throw rethrow(...).
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
