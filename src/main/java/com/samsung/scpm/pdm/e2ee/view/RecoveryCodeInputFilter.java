package com.samsung.scpm.pdm.e2ee.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An InputFilter that leaves every decision to ConfirmRecoveryCodeFragment.filterAlphanumeric. By
 * the InputFilter contract, returning null keeps the typed text and returning a CharSequence
 * replaces it.
 */
public final class RecoveryCodeInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return ConfirmRecoveryCodeFragment.filterAlphanumeric(source, start, end, dest, dstart, dend);
    }
}
