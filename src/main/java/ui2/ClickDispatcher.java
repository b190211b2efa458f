/*
 * Lets one OnClickListener class serve many views. The constructor pairs an integer kind with a
 * target object, and onClick casts target to the type that kind expects and runs that type's
 * action. Kinds 3 to 10 forward to a static handleClick on a fragment or presenter. The other
 * kinds toggle a container flag, navigate, clear a text field, call the target's own handleClick,
 * or toggle password masking. If kind and target do not match, the cast throws ClassCastException
 * at click time.
 */
package ui2;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.google.android.material.chip.SeslExpandableContainer;
import com.samsung.scpm.pdm.e2ee.view.ErrorFragment;
import com.samsung.scpm.pdm.e2ee.view.ResetRecoveryCodeIntroFragment;
import com.samsung.scpm.pdm.e2ee.view.ResetRecoveryCodeOkFragment;
import com.samsung.scpm.pdm.e2ee.view.SetupRecoveryYourDataFragment;
import com.samsung.scpm.pdm.e2ee.view.ShowRecoveryCodeFragment;
import com.samsung.scpm.pdm.e2ee.view.StartSetupRecoveryCodeFragment;
import com.samsung.scpm.pdm.e2ee.view.presenter.EncryptDataPresenter;
import com.samsung.scpm.pdm.e2ee.view.presenter.ResetRecoveryCodePresenter;
import textfield.ClearTextIconDelegate;
import textfield.PasswordToggleIconDelegate;
import textfield.RecoilTarget;

/** Click listener that forwards the click to a handler chosen by {@code kind}. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Any value outside 0 to 12 falls to the default branch, the
     * password toggle.
     */
    public final int kind;
    /**
     * Must be an instance of the type that the chosen kind casts to.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                SeslExpandableContainer container = (SeslExpandableContainer) target;
                // Flips field e with XOR, calls a(), and then posts a kind-1 RunnableDispatcher on
                // the container so that step runs later on its message queue.
                container.e ^= true;
                container.a();
                container.post(new RunnableDispatcher(container, 1));
                return;
            case 1:
                Navigation.a((NavDirections) target, view);
                return;
            case 2:
                ((com.google.android.material.datepicker.q_2) target).c();
                throw null;
            case 3:
                ErrorFragment.handleClick((ErrorFragment) target, view);
                return;
            case 4:
                ResetRecoveryCodeIntroFragment.handleClick((ResetRecoveryCodeIntroFragment) target, view);
                return;
            case 5:
                ResetRecoveryCodeOkFragment.handleClick((ResetRecoveryCodeOkFragment) target, view);
                return;
            case 6:
                SetupRecoveryYourDataFragment.handleClick((SetupRecoveryYourDataFragment) target, view);
                return;
            case 7:
                ShowRecoveryCodeFragment.handleClick((ShowRecoveryCodeFragment) target, view);
                return;
            case 8:
                StartSetupRecoveryCodeFragment.handleClick((StartSetupRecoveryCodeFragment) target, view);
                return;
            case 9:
                EncryptDataPresenter.handleClick((EncryptDataPresenter) target, view);
                return;
            case 10:
                ResetRecoveryCodePresenter.handleClick((ResetRecoveryCodePresenter) target, view);
                return;
            case 11:
                ClearTextIconDelegate clearDelegate = (ClearTextIconDelegate) target;
                EditText editText = clearDelegate.editText;
                // With no EditText attached, the click does nothing at all, not even a refresh. A
                // null Editable is skipped, but refreshState still runs.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (!(text == null)) {
                        text.clear();
                    }
                    clearDelegate.refreshState();
                    return;
                }
                return;
            case 12:
                ((RecoilTarget) target).handleClick();
                return;
            default:
                PasswordToggleIconDelegate toggleDelegate = (PasswordToggleIconDelegate) target;
                TextView textView = toggleDelegate.textView;
                if (textView != null) {
                    // The caret position is saved before the transformation method changes, so it
                    // can be put back afterwards when it is valid (not -1).
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = toggleDelegate.textView;
                    // Masked text becomes plain by setting a null method. Anything else, including
                    // no method at all, becomes masked, so each click flips the state.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        toggleDelegate.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        toggleDelegate.textView.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        toggleDelegate.textView.setSelection(selectionEnd);
                    }
                    // refreshState runs after the change in both directions, once the new masking
                    // is in place.
                    toggleDelegate.refreshState();
                    return;
                }
                return;
        }
    }
}
