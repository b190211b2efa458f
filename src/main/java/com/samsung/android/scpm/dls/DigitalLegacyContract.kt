/*
 * Holds the shared string keys, deep-link URIs and state names that the digital legacy call
 * handlers use when they read and write Bundles. For example, IsRequiredQRCode writes RESULT,
 * RCODE, RMSG and NEED_QR_CODE, and RegisterInheritanceState reads INHERITANCE_STATE. @JvmField
 * turns each val into a plain static field on its object, so Java callers can read it without a
 * getter.
 */
package com.samsung.android.scpm.dls

internal object DigitalLegacyContract {

    object DeepLinkPath {
        const val RECOVERY = "scpm://com.samsung.android.scpm/e2ee/recovery"
        const val SETUP = "scpm://com.samsung.android.scpm/e2ee/setup"
    }

    @JvmField
    val MAX_COUNT = 5

    @JvmField
    val ACTION_NAME = "actionName"

    @JvmField
    val PACKAGE_NAME = "packageName"

    @JvmField
    val RESULT = "result"

    @JvmField
    val RCODE = "rcode"

    @JvmField
    val RMSG = "rmsg"

    @JvmField
    val E2EE_INITIALIZED = "kps.e2eeInitialized"
    @JvmField
    val PUSH_INHERITANCE_CLAIM_REQUESTED = "dls.inheritanceClaimRequested"

    internal object OwnerInfoContract {
        @JvmField
        val OWNER_NAME = "ownerName"
        @JvmField
        val ACCESS_EXPIRATION_DATE = "accessExpirationDate"
    }

    internal object RecoveryContract {
        @JvmField
        val RECOVERY_CODE = "recoveryCode"
    }

    /**
     * NONE, OFF, ON and ERROR are state values, while the other entries are Bundle keys.
     * RegisterInheritanceState sends NONE when the caller gives no state.
     */
    internal object EdpStateContract {
        @JvmField
        val NONE = "NONE"
        @JvmField
        val OFF = "OFF"
        @JvmField
        val ON = "ON"
        @JvmField
        val ERROR = "ERROR"
        @JvmField
        val HAS_EDP_KEY = "hasEdpKey"
        @JvmField
        val USE_EDP = "useEdp"
        /**
         * IsRequiredQRCode sets this key to false when the server answers with INITIALIZE.
         * Otherwise it is true only if the server data says a QR code is needed.
         */
        @JvmField
        val NEED_QR_CODE = "needQRCode"

        @JvmField
        val HAS_EXPIRED_CONTACT_BY_EDP = "hasExpiredContactByEdp"
    }

    internal object InheritanceContract {
        @JvmField
        val INHERITANCE_METHOD_PARAMETER = "inheritanceMethod"

        /**
         * RegisterInheritanceState reads this key from the incoming Bundle and passes its value to
         * the server.
         */
        @JvmField
        val INHERITANCE_STATE = "state"
    }

    internal object LegacyContactContract {
        @JvmField
        val ID = "id"

        @JvmField
        val NAME = "name"

        @JvmField
        val MSISDN = "msisdn"

        @JvmField
        val EXPIRED = "expired"

        @JvmField
        val PHONE_NUMBER = "phoneNumber"

        @JvmField
        val CREATED_AT = "createdAt"

        @JvmField
        val LATEST_CLAIM_STATE = "latestClaimState"

        @JvmField
        val ESCROW_DATA = "escrowData"

        @JvmField
        val ACCESS_CODE = "accessCode"
    }
}
