/*
 * Registers request handlers with the shared DependencyFactory singleton under slash-separated
 * method names such as "keystore/sign", one group per mode. The constructor fixes the mode, and
 * run() adds that mode's group. Running several instances with different modes fills the table a
 * group at a time. The groups are device-service calls, register and unregister calls, one kps
 * call and eight keystore calls.
 */
package agent.request;

import com.samsung.scpm.pam.kps.E2eeGroupActionFunction;
import com.samsung.scpm.pdm.certificate.GetCertificateExecutorImpl;
import com.samsung.scpm.pdm.certificate.GetDeviceDetailsExecutorImpl;
import com.samsung.scpm.pdm.certificate.GetFingerPrintExecutorImpl;
import com.samsung.scpm.pdm.certificate.GetKeyDetailsExecutorImpl;
import com.samsung.scpm.pdm.certificate.SignExecutorImpl;
import com.samsung.scpm.pdm.certificate.VerifyExecutorImpl;
import com.samsung.scpm.pdm.certificate.DecryptExecutor;
import com.samsung.scpm.pdm.certificate.EncryptExecutorImpl;
import com.samsung.scsp.common.DependencyFactory;

import app.registration.RegisterHandler;
import app.registration.NoOpHandler;

public final class ApiRegistrar implements Runnable {
    /**
     * Fixed at construction; run() accepts only 0 through 3.
     */
    public final int mode;

    public ApiRegistrar(int i) {
        this.mode = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 maps the two deviceservice names to handlers that are both built with
                // argument 0.
                DependencyFactory dependencyFactory = DependencyFactory.get();
                dependencyFactory.addCallMethod("deviceservice/getDevices", new GetDeviceInfoHandler(0));
                dependencyFactory.addCallMethod("deviceservice/setStatus", new WriteDeviceInfoHandler(0));
                return;
            case 1:
                DependencyFactory registrationFactory = DependencyFactory.get();
                // Mode 1 registers the same handler pair twice, each time with fresh instances:
                // bare names go through addCallCommonMethod and "pam/"-prefixed names go through
                // addCallWhenMethod.
                registrationFactory.addCallCommonMethod("register", new RegisterHandler());
                registrationFactory.addCallCommonMethod("unregister", new NoOpHandler(1));
                registrationFactory.addCallWhenMethod("pam/register", new RegisterHandler());
                registrationFactory.addCallWhenMethod("pam/unregister", new NoOpHandler(1));
                return;
            case 2:
                // Mode 2 registers a single handler in one chained call.
                DependencyFactory.get().addCallMethod("kps/requestKeySync", new E2eeGroupActionFunction());
                return;
            case 3:
                DependencyFactory keystoreFactory = DependencyFactory.get();
                // Mode 3 registers eight "keystore/" names, with a new executor for each name.
                keystoreFactory.addCallMethod("keystore/encrypt", new EncryptExecutorImpl());
                keystoreFactory.addCallMethod("keystore/decrypt", new DecryptExecutor());
                keystoreFactory.addCallMethod("keystore/get_key_details", new GetKeyDetailsExecutorImpl());
                keystoreFactory.addCallMethod("keystore/sign", new SignExecutorImpl());
                keystoreFactory.addCallMethod("keystore/verify", new VerifyExecutorImpl());
                keystoreFactory.addCallMethod("keystore/get_certificate", new GetCertificateExecutorImpl());
                keystoreFactory.addCallMethod("keystore/get_device_details", new GetDeviceDetailsExecutorImpl());
                keystoreFactory.addCallMethod("keystore/get_finger_print", new GetFingerPrintExecutorImpl());
                return;
            // throw null raises NullPointerException for any mode other than 0 to 3.
            default:
                throw null;
        }
    }
}
