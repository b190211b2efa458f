/*
 * Adapts a checked-change event to one of five routes, chosen by a selector fixed at construction.
 * Selectors 0 to 3 treat the target as a CheckedChangeHandler and forward to static
 * EncryptDataPresenter dispatchers. Any other selector treats the target as a Chip. It then runs
 * the chip's own helper steps before passing the event on to the chip's stored listener.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.a_2;
import com.google.android.material.internal.h_2;

import app.marketing2.SmpHelper;
import callbacks.CheckedChangeHandler;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int $selector;
    public final Object target;

    public CheckedChangeDispatcher(int i, Object obj) {
        this.$selector = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.$selector) {
            case 0:
                EncryptDataPresenter.dispatchYourDataCheck((CheckedChangeHandler) this.target, compoundButton, z);
                return;
            case 1:
                EncryptDataPresenter.dispatchInitSwitchCheck((CheckedChangeHandler) this.target, compoundButton, z);
                return;
            case 2:
                EncryptDataPresenter.dispatchAuthSwitchCheck((CheckedChangeHandler) this.target, compoundButton, z);
                return;
            case 3:
                EncryptDataPresenter.dispatchInitSwitchLabel((CheckedChangeHandler) this.target, compoundButton, z);
                return;
            // The target must be a Chip here, or the cast throws. The chip's f field is optional:
            // when it is null, the helper steps are skipped, but the stored listener still runs.
            default:
                Chip chip = (Chip) this.target;
                final h_2 hostHelper = chip.f;
                if (hostHelper != null) {
                    final a_2 helper = (a_2)((SmpHelper)hostHelper).value;
                    final boolean b;
                    // When checked, helper method a is called. When unchecked, helper method e is
                    // called with the helper's own e field. Either way, d is called only when that
                    // call returns true.
                    if (z) {
                        b = helper.a(chip);
                    }
                    else {
                        b = helper.e(chip, helper.e);
                    }
                    if (b) {
                        helper.d();
                    }
                }
                // Forwarding happens after the helper steps, so the chip's stored listener sees
                // the helper state already updated. A null listener is simply skipped.
                final CompoundButton.OnCheckedChangeListener e = chip.e;
                if (e != null) {
                    e.onCheckedChanged(compoundButton, z);
                }
        }
    }
}
