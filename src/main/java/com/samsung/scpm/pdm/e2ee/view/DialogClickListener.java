/*
 * A dialog button listener whose fragment class depends on type. Types 0 and 1 confirm or cancel a
 * recovery on ConfirmRecoveryCodeFragment. Any other type hands the click to
 * AbstractSimpleDialogFragment. Each handler receives the dialog and the value of which.
 */
package com.samsung.scpm.pdm.e2ee.view;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog handler runs
    public final int type;
    public final Fragment fragment;

    /**
     * The field is typed only as Fragment. The cast in onClick fails unless the fragment matches
     * the type: ConfirmRecoveryCodeFragment for types 0 and 1, and AbstractSimpleDialogFragment
     * for any other type.
     */
    public DialogClickListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is passed through unchanged, so each handler decides what to do for each button.
        switch (this.type) {
            case 0:
                ConfirmRecoveryCodeFragment.onEVRecoveryConfirmed((ConfirmRecoveryCodeFragment) this.fragment, dialogInterface, which);
                return;
            case 1:
                ConfirmRecoveryCodeFragment.onEVRecoveryCancelled((ConfirmRecoveryCodeFragment) this.fragment, dialogInterface, which);
                return;
            default:
                AbstractSimpleDialogFragment.onDialogButtonClicked((AbstractSimpleDialogFragment) this.fragment, dialogInterface, which);
                return;
        }
    }
}
