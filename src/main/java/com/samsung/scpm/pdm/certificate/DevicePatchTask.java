/*
 * Sends a device patch to the certificate server and stores the outcome when the status is 200. It
 * stores only the new etag and revision, or the full certificate info under a key chain type when
 * a user certificate comes back.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.pdm.certificate.CertificateInfo;
import com.samsung.scsp.pdm.certificate.Device;
import com.samsung.scsp.pdm.certificate.ScspCertificate;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class DevicePatchTask implements FaultBarrier.ThrowableRunnable {
    public final ScspCertificate certificate;
    public final Device device;
    public final CertificateContext session;
    public final Bundle extras;
    public final DevicePatchFunction owner;
    public final int revision;

    public DevicePatchTask(DevicePatchFunction devicePatchFunction, ScspCertificate scspCertificate, Device device, int i, Bundle bundle, CertificateContext certificateContext) {
        this.owner = devicePatchFunction;
        this.certificate = scspCertificate;
        this.device = device;
        this.revision = i;
        this.extras = bundle;
        this.session = certificateContext;
    }

    @Override
    public final void run() throws ScspException, IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        Invoker invoker;
        Bundle bundle = this.extras;
        // Each Invoker field comes from the bundle, and a missing key leaves that field null.
        if (bundle != null) {
            invoker = new Invoker(bundle.getString("app_id"), bundle.getString("app_version"), bundle.getString("reason"));
        } else {
            invoker = null;
        }
        CertificateInfo patch = this.certificate.patch(this.device, this.revision, invoker);
        // A status other than 200 changes nothing locally, and exceptions from patch propagate to
        // the FaultBarrier that runs this task.
        if (patch.status == 200) {
            // An empty user certificate means only metadata changed, so etag and revision are
            // updated and the stored certificate is kept.
            if (UtilityFactory.get().empty.test(patch.userCertificate)) {
                this.session.preferences.etag.accept(patch.etag);
                this.session.preferences.revision.accept(patch.revision);
                return;
            }
            // KC01 is the key chain type used when the bundle carries no key_chain_type.
            String str2 = "KC01";
            if (bundle.containsKey("key_chain_type")) {
                str2 = bundle.getString("key_chain_type");
            }
            this.session.saveCertificateInfo(str2, patch);
        }
    }
}
