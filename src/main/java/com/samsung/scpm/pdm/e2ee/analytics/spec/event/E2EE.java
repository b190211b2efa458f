/*
 * Declares the analytics spec for the E2EE category: events grouped under screens, dialogs with
 * their buttons, two notifications and one status. handleConfigSpec is the entry point and calls
 * four private registration methods in a fixed order: screen events, dialogs, notifications,
 * statuses. Each screen is paired with a lambda that receives an EventRegister and calls one of
 * the public static helpers. Each helper calls e.event once per event constant. The helpers keep
 * no state, so a screen's lambda can call any of them, and other code can reuse them.
 */
package com.samsung.scpm.pdm.e2ee.analytics.spec.event;

import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants;
import com.samsung.scpm.pdm.e2ee.analytics.common.SpecCategory;
import com.samsung.scpm.pdm.e2ee.analytics.interfaces.SpecConfigurator;

public class E2EE extends SpecConfigurator {

    /**
     * Registers the plain verify event and its forgot variant together; here only the
     * VerifyTheRecoveryCode screen uses it.
     */
    public static void registerVerifyRCodeEvents(EventRegister e) {
        e.event(AnalyticsConstants.Event.VerifyRCode);
        e.event(AnalyticsConstants.Event.VerifyRCodeForgot);
    }

    /**
     * Collects the four events of the E2EE main screen; ResetRCode_100 here and ResetRCode_204 in
     * registerResetRCode204Event are separate constants registered on different screens.
     */
    public static void registerUpAndEncryptBackupEvents(EventRegister e) {
        e.event(AnalyticsConstants.Event.UP);
        e.event(AnalyticsConstants.Event.EncryptBackup);
        // Only this event uses the three-argument overload, with the flags false then true; every
        // other event uses the one-argument form.
        e.event(AnalyticsConstants.Event.EncryptBackupSettings, false, true);
        e.event(AnalyticsConstants.Event.ResetRCode_100);
    }

    public static void registerEdpNoNetworkError(EventRegister e) {
        e.event(AnalyticsConstants.Event.EDPErrNoNetwork);
    }

    public static void registerEdpCouldntResetRCodeError(EventRegister e) {
        e.event(AnalyticsConstants.Event.EDPErrCouldntResetRCode);
    }

    public static void registerEdpCouldntTurnOnError(EventRegister e) {
        e.event(AnalyticsConstants.Event.EDPErrCouldntTurnOn);
    }

    public static void registerConfirmRCodeEvent(EventRegister e) {
        e.event(AnalyticsConstants.Event.ConfirmRCode);
    }

    public static void registerResetRCode204Event(EventRegister e) {
        e.event(AnalyticsConstants.Event.ResetRCode_204);
    }

    public static void registerEdpUnknownError(EventRegister e) {
        e.event(AnalyticsConstants.Event.EDPErrUnknown);
    }

    public static void registerResetRCodeDoneEvent(EventRegister e) {
        e.event(AnalyticsConstants.Event.ResetRCodeDone);
    }

    public static void registerConfirmRCodeErrorEvent(EventRegister e) {
        e.event(AnalyticsConstants.Event.ConfirmRCodeErr);
    }

    public static void registerGenerateRCodeEvent(EventRegister e) {
        e.event(AnalyticsConstants.Event.GenerateRCode);
    }

    public static void registerEdpCouldntTurnOffError(EventRegister e) {
        e.event(AnalyticsConstants.Event.EDPErrCouldntTurnOff);
    }

    public static void registerCopyRCodeEvent(EventRegister e) {
        e.event(AnalyticsConstants.Event.CopyRCode);
    }

    public static void registerEdpCouldntSettingsError(EventRegister e) {
        e.event(AnalyticsConstants.Event.EDPErrCouldntSettings);
    }

    /**
     * Each call passes a sub-screen, null as the second argument, then the dialog's button events;
     * ForgotRCode is the only dialog with two buttons (Ok and LearnMore).
     */
    private void registerDialog() {
        dialog(AnalyticsConstants.SubScreen.SeeWhatEncrypted, null, AnalyticsConstants.DialogEvent.Ok);
        dialog(AnalyticsConstants.SubScreen.ForgotRCode, null, AnalyticsConstants.DialogEvent.Ok,
                AnalyticsConstants.DialogEvent.LearnMore);
        dialog(AnalyticsConstants.SubScreen.CouldntImportKey, null, AnalyticsConstants.DialogEvent.Ok);
    }

    /**
     * Pairs 14 screens with one helper each, and no screen shares a helper with another. The error
     * screens are matched by hand, so a name pattern does not predict the pairing: for example,
     * E2eeServerErrorLoadEdp goes to EDPErrCouldntSettings.
     */
    private void registerEvent() {
        event(AnalyticsConstants.Screen.E2eeMain, (e) -> {
            registerUpAndEncryptBackupEvents(e);
        });
        event(AnalyticsConstants.Screen.OnBoardingRecoveryCodeSetupRequired, (e) -> {
            registerGenerateRCodeEvent(e);
        });
        event(AnalyticsConstants.Screen.OnBoardingGenerateTheRecoveryCode, (e) -> {
            registerCopyRCodeEvent(e);
        });
        event(AnalyticsConstants.Screen.OnBoardingConfirmTheRecoveryCode, (e) -> {
            registerConfirmRCodeEvent(e);
        });
        event(AnalyticsConstants.Screen.OnBoardingRecoveryCodeError, (e) -> {
            registerConfirmRCodeErrorEvent(e);
        });
        event(AnalyticsConstants.Screen.E2eeServerErrorLoadEdp, (e) -> {
            registerEdpCouldntSettingsError(e);
        });
        event(AnalyticsConstants.Screen.E2eeServerErrorOn, (e) -> {
            registerEdpCouldntTurnOnError(e);
        });
        event(AnalyticsConstants.Screen.E2eeServerErrorOff, (e) -> {
            registerEdpCouldntTurnOffError(e);
        });
        event(AnalyticsConstants.Screen.E2eeServerErrorResetRecoveryCode, (e) -> {
            registerEdpCouldntResetRCodeError(e);
        });
        event(AnalyticsConstants.Screen.E2eeNetworkErrorNoNetwork, (e) -> {
            registerEdpNoNetworkError(e);
        });
        event(AnalyticsConstants.Screen.E2eeUnknownError, (e) -> {
            registerEdpUnknownError(e);
        });
        event(AnalyticsConstants.Screen.ResetRecoveryCode, (e) -> {
            registerResetRCode204Event(e);
        });
        event(AnalyticsConstants.Screen.ResetRecoveryKeyComplete, (e) -> {
            registerResetRCodeDoneEvent(e);
        });
        event(AnalyticsConstants.Screen.VerifyTheRecoveryCode, (e) -> {
            registerVerifyRCodeEvents(e);
        });
    }

    /**
     * Registers the two notification constants and nothing else.
     */
    private void registerNotification() {
        notification(AnalyticsConstants.Notification.NewDeviceSignedIn);
        notification(AnalyticsConstants.Notification.RecoverycodeReset);
    }

    /**
     * Registers EDP_BACKUP_SETTINGS as the only status in this spec.
     */
    private void registerStatus() {
        status(AnalyticsConstants.Status.EDP_BACKUP_SETTINGS);
    }

    @Override
    public SpecCategory getCategory() {
        return SpecCategory.E2EE;
    }

    /**
     * Events are registered first, then dialogs, notifications and statuses. Moving a call changes
     * only the order in which the inherited methods receive the entries.
     */
    @Override
    public void handleConfigSpec() {
        registerEvent();
        registerDialog();
        registerNotification();
        registerStatus();
    }
}
