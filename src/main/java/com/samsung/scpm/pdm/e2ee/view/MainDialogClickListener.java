package com.samsung.scpm.pdm.e2ee.view;

import android.content.DialogInterface;

/**
 * Sends MainActivity dialog button clicks to a static handler. Type 0 goes to the message dialog
 * handler, and any other type goes to the create dialog handler. The dialog and the value of which
 * are passed through unchanged.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog handler runs
    public final int type;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                MainActivity.onMessageDialogClick(this.activity, dialogInterface, which);
                return;
            default:
                MainActivity.onCreateDialogClick(this.activity, dialogInterface, which);
                return;
        }
    }
}
