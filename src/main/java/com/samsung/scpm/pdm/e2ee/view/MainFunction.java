package com.samsung.scpm.pdm.e2ee.view;

import java.util.ArrayList;
import java.util.Map;

import callbacks.FactoryProvider;

/**
 * Sends license check results to one of three MainActivity handlers, chosen by type. The
 * argument's class must match the type: an ArrayList for 0, a Map for 1, and a Boolean for any
 * other type.
 */
public final class MainFunction implements FactoryProvider {
    // Selects which license check handler runs
    public final int type;
    public final MainActivity activity;

    public MainFunction(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return MainActivity.onLicenseCheckList(this.activity, (ArrayList) obj);
            case 1:
                return MainActivity.onLicenseCheckMap(this.activity, (Map) obj);
            default:
                return MainActivity.onLicenseCheckResult(this.activity, (Boolean) obj);
        }
    }
}
