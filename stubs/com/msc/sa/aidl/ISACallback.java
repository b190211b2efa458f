// Stand-in for the account app's aidl callback interface (com.msc.sa.aidl), which this machine
// lacks: the answers the account service sends back to a registered caller.
package com.msc.sa.aidl;

import android.os.Bundle;
import android.os.IInterface;

public interface ISACallback extends IInterface {
    String DESCRIPTOR = "com.msc.sa.aidl.ISACallback";

    /**
     * No method here declares RemoteException, which every method of an aidl-generated interface
     * throws.
     */
    void onReceiveAccessToken(int reqId, boolean result, Bundle bundle);

    void onReceiveAuthCode(int reqId, boolean result, Bundle bundle);

    void onReceiveChecklistValidation(int reqId, boolean result, Bundle bundle);

    void onReceiveClearConsentData(int reqId, boolean result, Bundle bundle);

    void onReceiveDisclaimerAgreement(int reqId, boolean result, Bundle bundle);

    void onReceivePasswordConfirmation(int reqId, boolean result, Bundle bundle);

    void onReceiveRLControlFMM(int reqId, boolean result, Bundle bundle);

    void onReceiveRequiredConsent(int reqId, boolean result, Bundle bundle);

    void onReceiveRubinRequest(int reqId, boolean result, Bundle bundle);

    void onReceiveSCloudAccessToken(int reqId, boolean result, Bundle bundle);
}
