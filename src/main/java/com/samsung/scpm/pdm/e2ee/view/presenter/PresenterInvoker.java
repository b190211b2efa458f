/*
 * Implements a two-argument callback whose behaviour depends on a selector fixed at construction.
 * Selector 0 sends a switch toggle to the presenter. Every other value passes both arguments,
 * together with the target handler, to a factory helper.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter;

import android.widget.CompoundButton;

import com.samsung.scpm.pdm.e2ee.viewmodel.ViewModelHelpersKt;

import callbacks.CheckedChangeHandler;

public final class PresenterInvoker implements CheckedChangeHandler {
    public final int $selector;
    public final Object target;

    public PresenterInvoker(int i, Object obj) {
        this.$selector = i;
        this.target = obj;
    }

    @Override // callbacks.CheckedChangeHandler
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$selector) {
            // The second argument is unboxed as a Boolean, so a null value throws
            // NullPointerException before the presenter is reached.
            case 0:
                return EncryptDataPresenter.onSwitchCheckedChanged((EncryptDataPresenter) this.target, (CompoundButton) obj, ((Boolean) obj2).booleanValue());
            default:
                return ViewModelHelpersKt.biArgFactoryLambda((CheckedChangeHandler) this.target, obj, obj2);
        }
    }
}
