/*
 * Wraps one of three calls so it can be handed to FaultBarrier either as a supplier or as a
 * runnable. The caller's choice of interface decides how the fields are read: get() casts target
 * to the fragment and key to a String, while run() casts them to a Context and a
 * PreferenceCategory.
 */
package com.samsung.android.scpm.app.dev;

import android.content.Context;

import androidx.preference.PreferenceCategory;

import com.samsung.scsp.error.FaultBarrier;

import java.util.concurrent.ExecutionException;

public final class ManageActivityTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final Object target;
    public final Comparable key;

    public ManageActivityTask(Object obj, Comparable comparable, int i) {
        this.kind = i;
        this.target = obj;
        this.key = comparable;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public Object get() {
        // Only kind 0 selects the version name; every other value, negatives included, falls
        // through to the version code.
        switch (this.kind) {
            case 0:
                return ManageActivityFragment.getVersionName((ManageActivityFragment) this.target, (String) this.key);
            default:
                return ManageActivityFragment.getVersionCode((ManageActivityFragment) this.target, (String) this.key);
        }
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public void run() throws InterruptedException, ExecutionException {
        DetailItems.applyConfigurationSummary((Context) this.target, (PreferenceCategory) this.key);
    }
}
