package com.samsung.scpm.pdm.e2ee.view;

import com.samsung.scpm.pdm.e2ee.viewmodel.ViewModelHelpersKt;

import callbacks.DeeplinkAction;

/**
 * A DeeplinkAction that calls one of five static functions on its target object and returns the
 * result. The type decides the function and the class the target is cast to: BaseFragment,
 * EVSetupFragment, ErrorFragment, StartSetupRecoveryCodeFragment, or, for any other type,
 * DeeplinkAction.
 */
public final class FragmentSupplier implements DeeplinkAction {
    // Selects which callback runs on the target
    public final int type;
    /**
     * This is typed as Object because its class changes with type. A mismatch makes invoke throw
     * ClassCastException.
     */
    public final Object target;

    public FragmentSupplier(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return BaseFragment.doBackNavigationAction((BaseFragment) this.target);
            case 1:
                return EVSetupFragment.evSetupAction((EVSetupFragment) this.target);
            case 2:
                return ErrorFragment.errorAction((ErrorFragment) this.target);
            case 3:
                return StartSetupRecoveryCodeFragment.startSetupAction((StartSetupRecoveryCodeFragment) this.target);
            default:
                // In this case the target is itself an action, and it is passed to createFactory.
                return ViewModelHelpersKt.createFactory((DeeplinkAction) this.target);
        }
    }
}
