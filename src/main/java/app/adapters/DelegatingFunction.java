/*
 * Adapts twelve different callbacks to the single FactoryProvider.invoke entry point. The kind
 * value is fixed when the object is built and picks which static helper runs. The target supplies
 * that helper's first argument, and the invoke argument supplies its second.
 */
package app.adapters;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Observer;

import callbacks.FactoryProvider;
import com.samsung.scpm.pam.kps.ServiceStateEvent;
import com.samsung.scpm.pdm.e2ee.contract.Group;
import com.samsung.scpm.pdm.e2ee.contract.State;
import com.samsung.scpm.pdm.e2ee.view.BaseFragment;
import com.samsung.scpm.pdm.e2ee.view.ConfirmRecoveryCodeFragment;
import com.samsung.scpm.pdm.e2ee.view.EVSetupFragment;
import com.samsung.scpm.pdm.e2ee.view.ErrorFragment;
import com.samsung.scpm.pdm.e2ee.view.FragmentSupplier;
import com.samsung.scpm.pdm.e2ee.view.ResetRecoveryCodeOkFragment;
import com.samsung.scpm.pdm.e2ee.view.ShowRecoveryCodeFragment;
import com.samsung.scpm.pdm.e2ee.view.StartSetupRecoveryCodeFragment;
import com.samsung.scpm.pdm.e2ee.view.ViewModelSupplier;
import com.samsung.scpm.pdm.e2ee.view.presenter.EncryptDataPresenter;
import com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel;
import com.samsung.scpm.pdm.e2ee.viewmodel.ViewModelHelpersKt;
import com.samsung.scpm.pdm.e2ee.viewmodel.event.Event;
import com.samsung.scpm.pdm.e2ee.viewmodel.event.EventKt;

public final class DelegatingFunction implements FactoryProvider {
    /**
     * Selects the branch in invoke. Values 0 to 10 each have their own case, and any other value,
     * negatives included, takes the event-dispatch default.
     */
    public final int kind;
    /**
     * This is the bound first argument of the chosen call. Its runtime type must match the cast in
     * that kind's case, or invoke throws ClassCastException.
     */
    public final Object target;

    public DelegatingFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // callbacks.FactoryProvider
    public final Object invoke(Object arg) {
        // Each case casts arg to the type its helper expects and returns that helper's result. A
        // mismatched non-null arg fails at the cast, before the helper runs.
        switch (this.kind) {
            case 0:
                return ((Group.Companion) null).matchesId((String) this.target, (Group) arg);
            case 1:
                return BaseFragment.handleBackPressed((FragmentSupplier) this.target, (OnBackPressedCallback) arg);
            case 2:
                return ConfirmRecoveryCodeFragment.onServiceStateEvent((ConfirmRecoveryCodeFragment) this.target, (ServiceStateEvent) arg);
            case 3:
                return EVSetupFragment.handleBackPressed((FragmentSupplier) this.target, (OnBackPressedCallback) arg);
            case 4:
                return EVSetupFragment.onServiceStateEvent((EVSetupFragment) this.target, (ServiceStateEvent) arg);
            case 5:
                return ErrorFragment.handleBackPressed((FragmentSupplier) this.target, (OnBackPressedCallback) arg);
            case 6:
                return ResetRecoveryCodeOkFragment.handleBackPressed((ViewModelSupplier) this.target, (OnBackPressedCallback) arg);
            case 7:
                return ShowRecoveryCodeFragment.onRecoveryCodeResult((ShowRecoveryCodeFragment) this.target, (ShowRecoveryCodeViewModel.RecoveryCodeResult) arg);
            case 8:
                return StartSetupRecoveryCodeFragment.handleBackPressed((FragmentSupplier) this.target, (OnBackPressedCallback) arg);
            case 9:
                return EncryptDataPresenter.onStateChanged((EncryptDataPresenter) this.target, (State) arg);
            case 10:
                // Kind 10 forwards arg to another FactoryProvider held in target, without a cast.
                return ViewModelHelpersKt.invokeFunction((FactoryProvider) this.target, arg);
            // For example, kind 12 or -1 lands here and needs an Observer target and an Event arg.
            default:
                return EventKt.dispatchEvent((Observer) this.target, (Event) arg);
        }
    }
}
