/*
 * Dialog cancel listener that holds an activity and a type. Cancelling the dialog finishes the
 * activity.
 */
package com.samsung.scpm.pdm.e2ee.view;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.scpm.pdm.suggestion.SuggestionPopupActivity;

public final class MainCancelListener implements DialogInterface.OnCancelListener {
    // Selects which cancel handler runs
    public final int type;
    public final AppCompatActivity activity;

    public MainCancelListener(AppCompatActivity appCompatActivity, int type) {
        this.type = type;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Types 0 and 1 (MainActivity's dialogs) come with the e2ee screens' MainActivity.
        switch (this.type) {
            // This switch has only a default branch, so any type finishes the activity. That
            // requires the activity to be a SuggestionPopupActivity, or the cast throws.
            default:
                ((SuggestionPopupActivity) this.activity).finish();
                return;
        }
    }
}
