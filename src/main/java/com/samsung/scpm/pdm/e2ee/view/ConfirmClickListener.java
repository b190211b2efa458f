/*
 * Forwards view clicks to a static handler on ConfirmRecoveryCodeFragment. Type 0 handles the
 * forgot-recovery-code click, and any other type handles the bottom button. Both receive the
 * fragment and the clicked view.
 */
package com.samsung.scpm.pdm.e2ee.view;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    // Selects which click handler runs
    public final int type;
    public final ConfirmRecoveryCodeFragment fragment;

    public ConfirmClickListener(ConfirmRecoveryCodeFragment confirmRecoveryCodeFragment, int type) {
        this.type = type;
        this.fragment = confirmRecoveryCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 0 falls to the bottom-button handler.
        switch (this.type) {
            case 0:
                ConfirmRecoveryCodeFragment.onForgotRecoveryClicked(this.fragment, view);
                return;
            default:
                ConfirmRecoveryCodeFragment.onBottomButtonClicked(this.fragment, view);
                return;
        }
    }
}
