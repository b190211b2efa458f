/*
 * Forwards key events from a recovery-code input to ConfirmRecoveryCodeFragment.onRecoveryCodeKey,
 * passing its type so the handler can tell which field the key came from.
 */
package com.samsung.scpm.pdm.e2ee.view;

import android.view.KeyEvent;
import android.view.View;

public final class ConfirmKeyListener implements View.OnKeyListener {
    // Tells the fragment which input field the key came from
    public final int type;
    public final ConfirmRecoveryCodeFragment fragment;

    public ConfirmKeyListener(ConfirmRecoveryCodeFragment confirmRecoveryCodeFragment, int type) {
        this.type = type;
        this.fragment = confirmRecoveryCodeFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning true marks the key event as consumed, so Android stops delivering it.
        // Returning false lets it go on to the view's default handling.
        return ConfirmRecoveryCodeFragment.onRecoveryCodeKey(this.type, this.fragment, view, keyCode, keyEvent);
    }
}
