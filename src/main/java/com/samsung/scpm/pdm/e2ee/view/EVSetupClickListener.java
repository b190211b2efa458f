package com.samsung.scpm.pdm.e2ee.view;

import android.view.View;

/**
 * Sends clicks on EVSetupFragment's two setup buttons to static handlers. Type 0 goes to the
 * primary handler, and any other type goes to the secondary one. Each handler receives the
 * fragment and the clicked view.
 */
public final class EVSetupClickListener implements View.OnClickListener {
    // Selects which click handler runs
    public final int type;
    public final EVSetupFragment fragment;

    public EVSetupClickListener(EVSetupFragment eVSetupFragment, int type) {
        this.type = type;
        this.fragment = eVSetupFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                EVSetupFragment.onSetupPrimaryClick(this.fragment, view);
                return;
            default:
                EVSetupFragment.onSetupSecondaryClick(this.fragment, view);
                return;
        }
    }
}
