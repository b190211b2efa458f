/*
 * Sends LoadingFragment's observed results to a static handler picked by type. Type 0 expects a
 * Map and calls onResultMapChanged. Any other type expects a ResetRecoveryCodeResult. The
 * handler's return value becomes invoke's result.
 */
package com.samsung.scpm.pdm.e2ee.view;

import com.samsung.scpm.pdm.e2ee.viewmodel.ResetRecoveryCodeResult;

import java.util.Map;

import callbacks.FactoryProvider;

public final class LoadingResultFunction implements FactoryProvider {
    // Selects which result handler runs
    public final int type;
    public final LoadingFragment fragment;

    public LoadingResultFunction(LoadingFragment loadingFragment, int type) {
        this.type = type;
        this.fragment = loadingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return LoadingFragment.onResultMapChanged(this.fragment, (Map) obj);
            default:
                return LoadingFragment.onResetRecoveryCodeResult(this.fragment, (ResetRecoveryCodeResult) obj);
        }
    }
}
