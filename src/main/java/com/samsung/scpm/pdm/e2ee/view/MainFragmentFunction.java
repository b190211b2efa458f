package com.samsung.scpm.pdm.e2ee.view;

import com.samsung.scpm.pdm.e2ee.view.presenter.MainFragmentPresenter;

import callbacks.FactoryProvider;

/**
 * A FactoryProvider that takes a MainFragmentPresenter as its argument and launches EV setup with
 * it, together with the flag given at construction.
 */
public final class MainFragmentFunction implements FactoryProvider {
    public final boolean flag;

    public MainFragmentFunction(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj) {
        return MainFragment.launchEVSetupWithPresenter(this.flag, (MainFragmentPresenter) obj);
    }
}
