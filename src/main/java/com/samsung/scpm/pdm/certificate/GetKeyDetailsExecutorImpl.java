/*
 * For the USER argument, runs a CertificateWorkItem over the session's dbKeyStore for the calling
 * package and returns its Bundle. Any other argument returns a not-found Bundle (80400000).
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Binder;
import android.os.Bundle;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Response;
import com.samsung.scsp.error.Result;

import app.keystore.KeyStoreAdapter;

public final class GetKeyDetailsExecutorImpl extends CertificateCallFunction {
    public final Logger logger5 = Logger.get("GetKeyDetailsExecutorImpl");

    @Override
    public final Bundle execute(CertificateContext session, CertificateContract$Argument argument, Bundle bundle) {
        this.logger5.i("execute");
        KeyStoreAdapter keyStoreAdapter = session.dbKeyStore;
        if (CertificateContract$Argument.USER == argument) {
            this.logger5.d(() -> "User");
            // Binder.getCallingUid gives the IPC caller's uid while a binder call is being
            // handled, and getNameForUid turns that uid into a package or shared-user name.
            String callingPackage = ContextFactory.getApplicationContext().getPackageManager()
                    .getNameForUid(Binder.getCallingUid());
            CertificateWorkItem certificateWorkItem = new CertificateWorkItem(this, keyStoreAdapter, bundle, callingPackage, 2);
            Response response = FaultBarrier.get(certificateWorkItem, null);
            Object obj = response.obj;
            // No default is passed, so when the work item yields no object the Response's own
            // bundle is returned instead.
            return obj == null ? response.bundle() : (Bundle) obj;
        }
        StringBuilder sb2 = new StringBuilder("Not found. GetKeyDetailsExecutorImpl {");
        sb2.append(argument);
        sb2.append("} is not found.");
        return new Result(80400000, sb2.toString()).bundle();
    }
}
