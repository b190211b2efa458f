/*
 * Routes an activity result to one of three static EncryptDataPresenter handlers, chosen by a
 * selector fixed at construction. The presenter is passed along as the first argument.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultDispatcher implements ActivityResultCallback {
    public final int $selector;
    public final EncryptDataPresenter presenter;

    public ActivityResultDispatcher(EncryptDataPresenter encryptDataPresenter, int i) {
        this.$selector = i;
        this.presenter = encryptDataPresenter;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.$selector;
        EncryptDataPresenter encryptDataPresenter = this.presenter;
        // The cast depends on the selector. Case 0 expects an ActivityResult, and every other case
        // expects an Integer. A result of the wrong type throws ClassCastException.
        switch (i) {
            case 0:
                EncryptDataPresenter.onYourDataResult(encryptDataPresenter, (ActivityResult) obj);
                return;
            case 1:
                EncryptDataPresenter.onAuthSaStartResult(encryptDataPresenter, (Integer) obj);
                return;
            default:
                EncryptDataPresenter.onSetSecureLockResult(encryptDataPresenter, (Integer) obj);
                return;
        }
    }
}
