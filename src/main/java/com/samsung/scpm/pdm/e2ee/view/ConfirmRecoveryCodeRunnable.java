/*
 * One object for ConfirmRecoveryCodeFragment that acts in two roles. As an activity result
 * callback it passes results to handleActivityResult. As a FaultBarrier runnable it runs
 * onDismissForgotRecoveryDialog.
 */
package com.samsung.scpm.pdm.e2ee.view;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.samsung.scsp.error.FaultBarrier;

public final class ConfirmRecoveryCodeRunnable implements FaultBarrier.ThrowableRunnable, ActivityResultCallback {
    public final ConfirmRecoveryCodeFragment fragment;

    public ConfirmRecoveryCodeRunnable(ConfirmRecoveryCodeFragment confirmRecoveryCodeFragment) {
        this.fragment = confirmRecoveryCodeFragment;
    }

    @Override
    public void onActivityResult(Object result) {
        // The cast assumes the launcher was registered with a contract that returns
        // ActivityResult.
        ConfirmRecoveryCodeFragment.handleActivityResult(this.fragment, (ActivityResult) result);
    }

    @Override
    public void run() {
        ConfirmRecoveryCodeFragment.onDismissForgotRecoveryDialog(this.fragment);
    }
}
