package com.samsung.scpm.pdm.e2ee.view;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.activity.OnBackPressedCallback;

import com.samsung.scpm.pam.kps.ServiceStateEvent;
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg;

import callbacks.DeeplinkAction;
import callbacks.FactoryProvider;

/**
 * A FactoryProvider that binds a fragment and one extra value, then calls one of five static
 * handlers with the argument of invoke. The type sets the class of both the value and the
 * argument. Types 0 and 4 expect an OnBackPressedCallback with a DeeplinkAction value. Types 1 and
 * 2 expect a ServiceStateEvent with a dialog or a MainArg value. Type 3 expects a Boolean with a
 * Handler value.
 */
public final class LoadingFunction implements FactoryProvider {
    // Selects which callback runs on the fragment
    public final int type;
    public final Object value;
    public final BaseFragment fragment;

    /**
     * This constructor always uses type 1, so the stored value is a DialogInterface.
     */
    public LoadingFunction(DialogInterface dialog, ConfirmRecoveryCodeFragment confirmRecoveryCodeFragment) {
        this.type = 1;
        this.value = dialog;
        this.fragment = confirmRecoveryCodeFragment;
    }

    public LoadingFunction(BaseFragment baseFragment, Object value, int type) {
        this.type = type;
        this.fragment = baseFragment;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return ConfirmRecoveryCodeFragment.handleConfirmBackPressed((ConfirmRecoveryCodeFragment) this.fragment, (DeeplinkAction) this.value, (OnBackPressedCallback) obj);
            case 1:
                // Unlike the other cases, here the bound value comes before the fragment in the
                // argument list.
                return ConfirmRecoveryCodeFragment.onDialogServiceStateEvent((DialogInterface) this.value, (ConfirmRecoveryCodeFragment) this.fragment, (ServiceStateEvent) obj);
            case 2:
                return LoadingFragment.handleFabricKeyChecked((LoadingFragment) this.fragment, (MainArg) this.value, (ServiceStateEvent) obj);
            case 3:
                return LoadingFragment.handleResultWithHandler((LoadingFragment) this.fragment, (Handler) this.value, (Boolean) obj);
            default:
                return LoadingFragment.handleLoadingBackPressed((LoadingFragment) this.fragment, (DeeplinkAction) this.value, (OnBackPressedCallback) obj);
        }
    }
}
