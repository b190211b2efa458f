/*
 * Handles a get-device-details call by running DispatchTask2 with 7 and the session through
 * FaultBarrier.get. It supplies an internal-error Bundle with code 90000000 as the default and
 * returns the resulting Bundle.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import agent.request.DispatchTask2;

public final class GetDeviceDetailsExecutorImpl extends CertificateCallFunction {
    public final Logger logger3 = Logger.get("GetDeviceDetailsExecutorImpl");

    @Override
    public final Bundle execute(CertificateContext session, CertificateContract$Argument argument, Bundle bundle) {
        this.logger3.i("execute");
        DispatchTask2 dispatchTask2 = new DispatchTask2(this, bundle, 7, session);
        Result result = new Result(90000000, "Internal Agent Error. Unknown error.");
        return (Bundle) FaultBarrier.get(dispatchTask2, result.bundle()).obj;
    }
}
