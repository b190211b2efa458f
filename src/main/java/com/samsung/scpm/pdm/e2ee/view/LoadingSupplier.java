/*
 * A DeeplinkAction for LoadingFragment. Type 0 runs the primary back-handling action, and any
 * other type runs the secondary one. The action's return value is passed back to the caller.
 */
package com.samsung.scpm.pdm.e2ee.view;

import callbacks.DeeplinkAction;

public final class LoadingSupplier implements DeeplinkAction {
    // Selects which back action runs
    public final int type;
    public final LoadingFragment fragment;

    public LoadingSupplier(LoadingFragment loadingFragment, int type) {
        this.type = type;
        this.fragment = loadingFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return LoadingFragment.backHandlingAction(this.fragment);
            default:
                return LoadingFragment.secondaryBackHandlingAction(this.fragment);
        }
    }
}
