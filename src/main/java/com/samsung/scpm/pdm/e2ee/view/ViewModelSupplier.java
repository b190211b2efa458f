/*
 * Maps a selector fixed at construction to one static factory call, and returns that call's result
 * each time invoke runs. Values 0 to 19 each pick one factory, and any other value, including
 * negatives, falls through to the default. invoke keeps no state between calls, so each call
 * reaches its factory again.
 */
package com.samsung.scpm.pdm.e2ee.view;

import callbacks.DeeplinkAction;

import com.samsung.scpm.pdm.e2ee.viewmodel.ConfirmRecoveryCodeViewModel;
import com.samsung.scpm.pdm.e2ee.viewmodel.EVSetupViewModel;
import com.samsung.scpm.pdm.e2ee.viewmodel.EVTestViewModel;
import com.samsung.scpm.pdm.e2ee.viewmodel.LoadingViewModel;
import com.samsung.scpm.pdm.e2ee.viewmodel.MainActivityViewModel;
import com.samsung.scpm.pdm.e2ee.viewmodel.ObservableViewModel;
import com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel;

public final class ViewModelSupplier implements DeeplinkAction {
    public final int $selector;

    public ViewModelSupplier(int i) {
        this.$selector = i;
    }

    /**
     * The selector is read on every call, not at construction, but it is final, so one instance
     * always reaches the same factory.
     */
    @Override // callbacks.DeeplinkAction
    public final Object invoke() {
        switch (this.$selector) {
            // Selector 0 is the only case that reaches a fragment, not a view model.
            case 0:
                return ResetRecoveryCodeOkFragment.emptyBackPressedAction();
            case 1:
                return ConfirmRecoveryCodeViewModel.createEscrowVaultAvailabilityLive();
            case 2:
                return ConfirmRecoveryCodeViewModel.createEscrowVaultRecoverLive();
            case 3:
                return EVSetupViewModel.createRegisterResultLive();
            case 4:
                return EVTestViewModel.createExistResultLive();
            case 5:
                return EVTestViewModel.createExistEscrowInfoResultLive();
            case 6:
                return EVTestViewModel.createRegisterResultLive();
            case 7:
                return EVTestViewModel.createRecoverBackgroundResultLive();
            case 8:
                return EVTestViewModel.createRecoverResultLive();
            case 9:
                return EVTestViewModel.createDeleteResultLive();
            case 10:
                return EVTestViewModel.createDeleteCredentialResultLive();
            case 11:
                return LoadingViewModel.createStatesLive();
            case 12:
                return LoadingViewModel.createResetRecoveryCodeLive();
            case 13:
                return LoadingViewModel.createEscrowVaultExistResultLive();
            case 14:
                return LoadingViewModel.createEscrowVaultRegisterResultLive();
            case 15:
                return LoadingViewModel.createIsSupportEscrowVaultResultLive();
            case 16:
                return MainActivityViewModel.createScloudE2eeInfoLive();
            case 17:
                return MainActivityViewModel.createDeviceIntegrityLive();
            case 18:
                return MainActivityViewModel.createUpdateAvailableLive();
            // Selector 19 is the only case that returns callbacks instead of a Live-named value.
            case 19:
                return ObservableViewModel.createCallbacks();
            // The default catches 20 and every value outside 0 to 19. An out-of-range selector
            // therefore yields the recovery code value silently, not an error.
            default:
                return ShowRecoveryCodeViewModel.createRecoveryCodeLive();
        }
    }
}
