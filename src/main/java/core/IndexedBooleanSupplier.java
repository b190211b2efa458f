/*
 * Computes one value per get() call as a FaultBarrier.ThrowableSupplier, chosen by the index fixed
 * at construction. Nothing is cached, so every call looks the value up again. Indexes 22 and 23
 * read getSmpId() and getRegisteredPid() from the push preferences of the application context. Any
 * index other than 7, 15, 17, 22, 23 and 25 throws IllegalArgumentException naming it, at the call
 * and not at construction.
 */
package core;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.marketing2.OptInSettings;

import com.samsung.android.scpm.auth.AuthFunctionImpl;
import com.samsung.scpm.pdm.suggestion.SuggestionPopupActivity;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.SContext;

import kmx.deviceinfo.DeviceInfoManager;

/**
 * index picks the value looked up: 7 is whether the device is in mainland China (the suggestion
 * popup then offers to link accounts), 15 is the device's account (null when there is none), 17
 * the device's E2EE type as the KMX SDK works it out (0 none, 1 with the key-management service, 2
 * a SAK keystore only), 25 whether the mobile network is roaming (no policy download over it then).
 */
public final class IndexedBooleanSupplier implements FaultBarrier.ThrowableSupplier {
    public final int index;

    public IndexedBooleanSupplier(int index) {
        this.index = index;
    }

    @Override
    public Object get() {
        switch (index) {
            case 7:
                return SuggestionPopupActivity.isSimplifiedChineseLocale();
            case 15:
                return AuthFunctionImpl.findSamsungAccount();
            case 17:
                // A new DeviceInfoManager is built on every call and given a lambda, so the SAK
                // uid is fetched from SContext when the manager calls the lambda rather than here.
                return new DeviceInfoManager(() -> SContext.getInstance().getE2eeInfoSupplier().getSakUid()).getE2EEDeviceType();
            case 22:
                return OptInSettings.getPushPreferences(ContextFactory.getApplicationContext()).getSmpId();
            case 23:
                return OptInSettings.getPushPreferences(ContextFactory.getApplicationContext()).getRegisteredPid();
            case 25:
                return ((TelephonyManager) ContextFactory.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming();
            default:
                throw new IllegalArgumentException("index " + index);
        }
    }
}
