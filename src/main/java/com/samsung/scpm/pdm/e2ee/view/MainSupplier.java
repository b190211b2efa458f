package com.samsung.scpm.pdm.e2ee.view;

import callbacks.DeeplinkAction;

/**
 * A DeeplinkAction that calls one of seven static MainActivity actions, chosen by type, and
 * returns that action's result. Types 0 to 5 each pick one action, and any other value runs
 * initAction.
 */
public final class MainSupplier implements DeeplinkAction {
    // Selects which activity action runs
    public final int type;
    public final MainActivity activity;

    public MainSupplier(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Out-of-range values, negative ones included, fall to initAction and do not throw.
        switch (this.type) {
            case 0:
                return MainActivity.executeAction(this.activity);
            case 1:
                return MainActivity.acceptAction(this.activity);
            case 2:
                return MainActivity.receiveAction(this.activity);
            case 3:
                return MainActivity.endAction(this.activity);
            case 4:
                return MainActivity.beginAction(this.activity);
            case 5:
                return MainActivity.updateAction(this.activity);
            default:
                return MainActivity.initAction(this.activity);
        }
    }
}
