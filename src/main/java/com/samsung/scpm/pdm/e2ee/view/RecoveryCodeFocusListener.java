package com.samsung.scpm.pdm.e2ee.view;

import android.view.View;

/**
 * Sends each focus change on a recovery-code field to
 * ConfirmRecoveryCodeFragment.selectEditTextOnFocus, along with the view and whether it gained
 * focus.
 */
public final class RecoveryCodeFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ConfirmRecoveryCodeFragment.selectEditTextOnFocus(view, hasFocus);
    }
}
