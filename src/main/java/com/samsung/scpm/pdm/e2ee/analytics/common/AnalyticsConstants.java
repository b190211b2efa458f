/*
 * Defines the fixed vocabulary for analytics logging: nested enums for notifications, status
 * settings, on/off values, dialog buttons, sub-screens, events and screens. Most carry a string id
 * and a display name, and some carry a single value. AnalyticsLogger accepts these constants at
 * its public entry points and passes them to an AnalyticsSpec, which maps them to the ids that are
 * actually sent. Only a few places read the ids stored here directly: the Status ids registered
 * when the tracker is configured, and the Screen ids used as page names in dialog logs.
 */
package com.samsung.scpm.pdm.e2ee.analytics.common;

public class AnalyticsConstants {
    /**
     * Each notification pairs an event id with a name. AnalyticsLogger.sendNotiLog hands the
     * constant to the spec and does not read these fields itself.
     */
    public enum Notification {
        NewDeviceSignedIn("1001", "NewDeviceSignedIn"),
        RecoverycodeReset("1004", "RecoverycodeReset"),
        EscrowVaultRegister("0", "none"),
        ;
        private final String eventId;
        private final String eventName;

        Notification(String eventId, String eventName) {
            this.eventId = eventId;
            this.eventName = eventName;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }

        @Override
        public String toString() {
            // EmptySpec logs constants through this method; for example, NewDeviceSignedIn prints
            // as Notification{eventId='1001', eventName='NewDeviceSignedIn'}.
            return "Notification{" +
                    "eventId='" + eventId + '\'' +
                    ", eventName='" + eventName + '\'' +
                    '}';
        }
    }

    /**
     * configureTracker collects every Status id and registers the set under the status-logging
     * preference name. With this one constant, the registered set is {"2001"}.
     */
    public enum Status {
        EDP_BACKUP_SETTINGS("2001", "EDPBackupSettings"),
        ;
        private final String statusId;
        private final String statusName;

        Status(String statusId, String statusName) {
            this.statusId = statusId;
            this.statusName = statusName;
        }

        public String getId() {
            return statusId;
        }

        public String getStatusName() {
            return statusName;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "statusId='" + statusId + '\'' +
                    ", statusName='" + statusName + '\'' +
                    '}';
        }
    }

    /**
     * Numeric form of on/off, stored as a long: ON is 1 and OFF is 0.
     */
    public enum Value {
        ON(1),
        OFF(0),
        ;
        private final long value;

        Value(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }

    /**
     * Text form of on/off: "On" and "Off".
     */
    public enum Details {
        ON("On"),
        OFF("Off");
        private final String value;

        Details(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Dialog buttons carry no id of their own, so the spec builds the dialog event id from the
     * screen, sub-screen and button together.
     */
    public enum DialogEvent {
        Cancel,
        Ok,
        LearnMore,
    }

    /**
     * Each sub-screen has a three-digit id; None ("000", "none") stands for no sub-screen.
     */
    public enum SubScreen {
        None("000", "none"),
        SeeWhatEncrypted("001", "SeeWhatEncrypted"),
        ForgotRCode("002", "ForgotRCode"),
        CouldntImportKey("003", "CouldntImportKey"),
        ;
        private final String id;
        private final String screenName;

        SubScreen(String id, String screenName) {
            this.id = id;
            this.screenName = screenName;
        }

        public String getId() {
            return id;
        }

        public String getScreenName() {
            return screenName;
        }

        @Override
        public String toString() {
            return "SubScreen{" +
                    "id='" + id + '\'' +
                    ", screenName='" + screenName + '\'' +
                    '}';
        }
    }

    /**
     * Ids repeat across constants: EncryptBackup, GenerateRCode and ConfirmRCode all hold "1000",
     * so getId() alone cannot tell them apart. The logger calls spec.getEventId(screen, event),
     * which also receives the screen.
     */
    public enum Event {
        UP("0000", "Up"),
        EncryptBackup("1000", "EncryptBackup"),
        EncryptBackupSettings("1001", "EncryptBackupSettings"),
        /**
         * ResetRCode_100 and ResetRCode_204 share the name "ResetRCode" and differ only in id,
         * "1002" versus "1000".
         */
        ResetRCode_100("1002", "ResetRCode"),
        GenerateRCode("1000", "GenerateRCode"),
        CopyRCode("1000", "CopyRCode"),
        ConfirmRCode("1000", "ConfirmRCode"),
        ConfirmRCodeErr("1000", "ConfirmRCodeErr"),
        ResetRCode_204("1000", "ResetRCode"),
        ResetRCodeDone("1000", "ResetRCodeDone"),
        VerifyRCode("1000", "VerifyRCode"),
        VerifyRCodeForgot("1001", "VerifyRCodeForgot"),
        EDPErrCouldntSettings("1000", "EDPErrCouldntSettings"),

        EDPErrCouldntTurnOn("1000", "EDPErrCouldntTurnOn"),
        EDPErrCouldntTurnOff("1000", "EDPErrCouldntTurnOff"),
        EDPErrCouldntResetRCode("1000", "EDPErrCouldntResetRCode"),

        EDPErrNoNetwork("1000", "EDPErrNoNetwork"),
        EDPErrUnknown("1000", "EDPErrUnknown"),
        ;
        private final String id;
        private final String eventName;

        Event(String id, String eventName) {
            this.id = id;
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Event{" +
                    "id='" + id + '\'' +
                    ", eventName='" + eventName + '\'' +
                    '}';
        }
    }

    /**
     * Screen ids are three-digit strings. sendDialogLog sends getId() directly as the page name
     * (for example "100" for E2eeMain), while the sendLog overloads use spec.getScreenId instead.
     */
    public enum Screen {
        /**
         * None has an empty screen name.
         */
        None("000", ""),
        E2eeMain("100", "2.1.1 E2EE Main 5.1.1(On)"),
        OnBoardingRecoveryCodeSetupRequired("200", "1.1.1 OnBoarding (Recovery code setup required)"),
        OnBoardingGenerateTheRecoveryCode("201", "1.1.2 OnBoarding (Generate the recovery code)"),
        OnBoardingConfirmTheRecoveryCode("202", "1.1.3 OnBoarding (Confirm the recovery code)"),
        OnBoardingRecoveryCodeError("203", "1.1.4 OnBoarding (Recovery code error"),
        ResetRecoveryCode("204", "5.1.1. Reset recovery code"),
        ResetRecoveryKeyComplete("205", "5.1.3. Reset recovery key (Complete)"),
        VerifyTheRecoveryCode("206", "1.1.5 Verify the recovery code"),
        E2eeServerErrorLoadEdp("400", "Case1 when load edp setting"),
        E2eeServerErrorOn("401", "Case2 on"),
        E2eeServerErrorOff("402", "Case3 on"),
        E2eeServerErrorResetRecoveryCode("403", "Case4 when reset recovery code"),

        E2eeNetworkErrorNoNetwork("404", "No network"),
        E2eeUnknownError("405", "Unknown error"),
        ;
        private final String id;
        private final String screenName;

        Screen(String id, String screenName) {
            this.id = id;
            this.screenName = screenName;
        }

        public String getId() {
            return id;
        }

        public String getScreenName() {
            return screenName;
        }

        @Override
        public String toString() {
            return "Screen{" +
                    "id='" + id + '\'' +
                    ", screenName='" + screenName + '\'' +
                    '}';
        }
    }

    /**
     * The two kinds of custom dimension value: text and number.
     */
    public enum CustomDimensionType {
        TXT, NUM
    }

}
