/*
 * A DeeplinkAction for ConfirmRecoveryCodeFragment that returns the result of one of three
 * back-related static calls. Type 0 finishes, type 1 cancels, and any other type runs the back
 * operation.
 */
package com.samsung.scpm.pdm.e2ee.view;

import callbacks.DeeplinkAction;

public final class ConfirmSupplier implements DeeplinkAction {
    // Selects which back action runs
    public final int type;
    public final ConfirmRecoveryCodeFragment fragment;

    public ConfirmSupplier(ConfirmRecoveryCodeFragment confirmRecoveryCodeFragment, int type) {
        this.type = type;
        this.fragment = confirmRecoveryCodeFragment;
    }

    @Override
    public final Object invoke() {
        // Values other than 0 and 1 all go to runBackOperation.
        switch (this.type) {
            case 0:
                return ConfirmRecoveryCodeFragment.onFinishBackPressed(this.fragment);
            case 1:
                return ConfirmRecoveryCodeFragment.onCancelBackPressed(this.fragment);
            default:
                return ConfirmRecoveryCodeFragment.runBackOperation(this.fragment);
        }
    }
}
