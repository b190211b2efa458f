/*
 * Runs one certificate SDK operation for a request bundle, then runs further tasks for a few
 * server result codes. Before any SDK work it checks that there is an account, that the bundle is
 * not null and that the network is connected. The three CertificateDispatcher fields let other
 * code start this path with GenerateCertificateApiExecutorImpl, RetrieveCertificateExecutorImpl or
 * DevicePatchFunction. All SDK work happens while holding the shared CertificateContext lock, so
 * it cannot interleave with the call path or with a reset of the stored data.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.pdm.certificate.ScspCertificate;

import scpm.core.DiagMonWrapper;
import agent.request.DispatchTask2;

public final class CertificateApiManager {
    public final Logger logger = Logger.get("CertificateApiManager");
    /**
     * Passed to FaultBarrier as the default result for the follow-up tasks below.
     */
    public final Result unexpectedError = new Result(90000000, "Unknown error. should not be happened.");
    /**
     * One shared instance, used both by primaryHandler and by the last follow-up step for code
     * 40100002.
     */
    public final GenerateCertificateApiExecutorImpl fallbackHandler = new GenerateCertificateApiExecutorImpl();
    /**
     * Mode 0 runs fallbackHandler, mode 1 a new RetrieveCertificateExecutorImpl, mode 2 a new
     * DevicePatchFunction, as chosen in CertificateDispatcher.
     */
    public final CertificateDispatcher primaryHandler = new CertificateDispatcher(this, 0);
    public final CertificateDispatcher secondaryHandler = new CertificateDispatcher(this, 1);
    public final CertificateDispatcher tertiaryHandler = new CertificateDispatcher(this, 2);

    /**
     * The checks run in the order account, bundle, network, and the first that fails decides the
     * code; for example, a signed-in device that is offline and has a bundle gets 60000001.
     */
    public final Result runCertificateOperation(Bundle bundle, CertificateOperation certificateOperation) {
        Result result;
        if (!AuthFunctionFactory.get().hasAccount()) {
            Logger logger2 = this.logger;
            logger2.e("No samsung account.");
            result = new Result(70000003, "No samsung account.");
        } else if (bundle == null) {
            Logger logger3 = this.logger;
            logger3.e("Invalid value. extras is null.");
            result = new Result(80000000, "Invalid value. extras is null.");
        } else if (!UtilityFactory.get().networkConnected.get().booleanValue()) {
            Logger logger4 = this.logger;
            logger4.e("There is no network.");
            result = new Result(60000001, "There is no network.");
        } else {
            result = new Result();
        }
        // The message is logged for success as well as failure.
        this.logger.i(result.rmsg);
        if (!result.success) {
            return result;
        }
        // Java monitors are reentrant, so a caller that already holds this lock does not deadlock
        // here; CertificateCallTask's consistency check calls primaryHandler while holding it.
        synchronized (CertificateContextHolder.context.lock) {
            ScspCertificate scspCertificate = (ScspCertificate) FaultBarrier.get(new androidx.constraintlayout.core.state.a_2(18), null).obj;
            if (scspCertificate == null) {
                this.logger.e("failed to initialize SDK. certificate is null.");
                return new Result(90000000, "failed to initialize SDK. certificate is null.");
            }
            Result result2 = (Result) certificateOperation.apply(scspCertificate, bundle);
            // Only the first attempt's failure is reported; results from the follow-up tasks are
            // not sent to DiagMonWrapper.
            if (!result2.success) {
                DiagMonWrapper.reportResult(result2, "certificate");
            }
            // Retry the operation once for this result code
            if (result2.rcode == 40100002) {
                Result result3 = this.unexpectedError;
                result2 = (Result) FaultBarrier.get(new DispatchTask2(certificateOperation, scspCertificate, 4, bundle), result3).obj;
            }
            // Any code other than 40002001, success included, is returned as is. A 40002001 starts
            // a second path through this manager's task variant 3, and a 40100002 from that is run
            // once more with fallbackHandler.
            if (result2.rcode != 40002001) {
                return result2;
            }
            Result result4 = this.unexpectedError;
            Result result5 = (Result) FaultBarrier.get(new DispatchTask2(this, scspCertificate, 3, bundle), result4).obj;
            GenerateCertificateApiExecutorImpl generateCertificateApiExecutorImpl = this.fallbackHandler;
            if (result5.rcode == 40100002) {
                Result result6 = this.unexpectedError;
                result5 = (Result) FaultBarrier.get(new DispatchTask2(generateCertificateApiExecutorImpl, scspCertificate, 4, bundle), result6).obj;
            }
            return result5;
        }
    }
}
