/*
 * Routes a click to one of three static handlers chosen by kind. Kind 0 sends a ButtonModel and
 * kind 1 an AppBarModel.OnClickListener to SuggestAppBarView, and any other kind hands a String to
 * a ForgotRecoveryDialogFragment.
 */
package app.ui.view;

import android.view.View;

import com.google.android.material.appbar.model.AppBarModel;
import com.google.android.material.appbar.model.ButtonModel;
import com.google.android.material.appbar.model.view.SuggestAppBarView;
import com.samsung.scpm.pdm.e2ee.view.ForgotRecoveryDialogFragment;

public final class SuggestClickListener implements View.OnClickListener {

    public final int kind;
    public final Object model;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ButtonModel buttonModel = (ButtonModel) this.model;
                SuggestAppBarView.b(buttonModel, (SuggestAppBarView) this.owner, view);
                return;
            }
            case 1: {
                AppBarModel.OnClickListener onClickListener = (AppBarModel.OnClickListener) this.model;
                SuggestAppBarView.a(onClickListener, (SuggestAppBarView) this.owner, view);
                return;
            }
            default: {
                ForgotRecoveryDialogFragment forgotRecoveryDialogFragment = (ForgotRecoveryDialogFragment) this.model;
                String it = (String) this.owner;
                ForgotRecoveryDialogFragment.handleClick(forgotRecoveryDialogFragment, it, view);
                return;
            }
        }
    }

    /**
     * Arguments come in the order kind, model, owner, unlike the target, state, kind order of the
     * other command classes. Model and owner must match the casts for the chosen kind, or the
     * click throws ClassCastException.
     */
    public SuggestClickListener(int kind, Object model, Object owner) {
        this.kind = kind;
        this.model = model;
        this.owner = owner;
    }
}
