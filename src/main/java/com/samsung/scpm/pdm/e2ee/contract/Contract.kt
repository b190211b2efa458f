/*
 * Collects the keys, paths and integer codes exchanged with other apps and the cloud status
 * provider: provider call keys, per-group extra keys for backup and sync, deep link parts, help
 * page URLs and the account popup intent values. SCloud.map picks, for a Group, the five names a
 * caller needs, so backup and sync handling can share one code path and differ only in the
 * SCloudData it looks up.
 */
package com.samsung.scpm.pdm.e2ee.contract

object Contract {

    object Provider {
        const val KEY_PACKAGE_NAME = "packageName"
        const val KEY_DEEP_LINK_PATH = "deepLinkPath"
        const val KEY_SUPPORT_RESULT = "e2eeSupportResult"

        const val METHOD_E2EE_SUPPORT = "e2ee_support"
    }

    object SCloud {
        /**
         * Holds entries only for BACKUP and SYNC, so a lookup with Group.NONE yields null and
         * callers must handle a missing entry. Arguments follow SCloudData's constructor order;
         * for example, BACKUP yields uriMethod "e2ee_backup_info" and statusExtraKey
         * "BACKUP_E2EE_STATUS".
         */
        val map = mapOf(
            Group.BACKUP to SCloudData(
                ExtraKey.Backup.E2EE_BACKUP_INFO_METHOD,
                ExtraKey.Backup.SHOW_ENCRYPT_DATA,
                ExtraKey.Backup.SHOW_DATA,
                ExtraKey.Backup.STATUS,
                ExtraKey.Backup.ARGUMENT
            ),
            Group.SYNC to SCloudData(
                ExtraKey.Sync.E2EE_SYNC_INFO_METHOD,
                ExtraKey.Sync.SHOW_ENCRYPT_DATA,
                ExtraKey.Sync.SHOW_DATA,
                ExtraKey.Sync.STATUS,
                ExtraKey.Sync.ARGUMENT
            )
        )

        /**
         * The fields are filled by position in map, so reordering them here would silently swap
         * keys in every entry.
         */
        data class SCloudData(
            val uriMethod: String,
            val encryptedDataRequestKey: String,
            val dataRequestKey: String,
            val statusExtraKey: String,
            val argumentExtraKey: String
        )

        object Uri {
            const val STATUS_PROVIDER_URI = "content://com.samsung.android.scloud.statusprovider"
        }

        object SCloudActivityArg {
            const val NONE = 0
            const val INITIAL_SETUP = 1
            const val TURN_ON = 2
            const val TURN_OFF = 3
            const val TURN_ON_OTHER = 4
            const val TURN_OFF_OTHER = 5
        }

        object ExtraKey {
            const val REQUIRED_KEY = "REQUIRED_KEY"
            const val REPLY_PENDING_INTENT = "extras_reply_pending_intent"

            object Backup {
                const val E2EE_BACKUP_INFO_METHOD = "e2ee_backup_info"
                const val SHOW_ENCRYPT_DATA = "SHOW_ENCRYPT_BACKUP_DATA"
                const val SHOW_DATA = "SHOW_BACK_UP_YOUR_DATA"
                const val STATUS = "BACKUP_E2EE_STATUS"
                const val ARGUMENT = "BACK_UP_YOUR_DATA"
            }
            object Sync {
                const val E2EE_SYNC_INFO_METHOD = "e2ee_sync_info"
                const val SHOW_ENCRYPT_DATA = "SHOW_ENCRYPT_SYNC_DATA"
                const val SHOW_DATA = "SHOW_SYNC_YOUR_DATA"
                const val STATUS = "SYNC_E2EE_STATUS"
                const val ARGUMENT = "SYNC_YOUR_DATA"
            }
        }

        object EncryptDataActivityResult {
            const val ENABLE = 11
            const val DISABLE = 12
            const val NEED_INIT = 13
        }
    }

    object Deeplink {
        object Host {
            const val SCPM = "com.samsung.android.scpm"
        }

        object Scheme {
            const val SCPM = "scpm"
        }

        /**
         * Some Kotlin names use mixed case (GroupId, Retry, Off), but only the string values end
         * up in query strings, so renaming the constants does not change any link.
         */
        object QueryParam {
            const val GroupId = "group_id"
            const val HAS_EDP_KEY = "hasEdpKey"

            const val ACTION_NAME = "actionName"
            const val PACKAGE_NAME = "packageName"

            const val Retry = "retry"
            const val RCODE = "rcode"
            const val RMSG = "rmsg"
            const val EDP_STATUS = "edpStatus"

            const val Off = "off"
            const val On = "on"
            const val State = "state"

            const val RESULT = "result"
        }

        /**
         * Every path starts with a slash and shares the /e2ee prefix. RECOVERY_CODE is also a
         * prefix of RECOVERY_CODE_RESET and RECOVERY_CODE_RECOVER, so any prefix-based matching
         * has to test the longer paths first.
         */
        object Path {
            const val SETUP = "/e2ee/setup"
            const val STATE_CHANGE = "/e2ee/state/change"
            const val MAIN = "/e2ee/main"
            const val EV_REGISTER = "/e2ee/ev/register"
            const val RECOVERY_CODE = "/e2ee/recovery"
            const val RECOVERY_CODE_RESET = "/e2ee/recovery/reset"
            const val RECOVERY_CODE_RECOVER = "/e2ee/recovery/recover"
        }
    }

    object WebUrl {
        const val E2EE_FAQ_PRD_URL = "https://support.cloud-service.example/#/info-e2ee" // @PRD
        const val E2EE_FAQ_STG_URL = "https://stg-support.cloud-staging.example/#/info-e2ee" // @STG
    }

    object SamsungAccount {
        const val PACKAGE_NAME_SAMSUNG_ACCOUNT = "com.osp.app.signin"
        const val ACTION_CONFIRM_PASSWORD_POPUP =
            "com.msc.action.samsungaccount.CONFIRM_PASSWORD_POPUP"

        const val EXTRA_THEME = "theme"
        const val EXTRA_CLIENT_ID = "client_id"
        const val EXTRA_ERROR_CODE = "error_code"
        const val EXTRA_ERROR_MESSAGE = "error_message"

        /**
         * -1 and 0 are the same numbers as Android's Activity.RESULT_OK and RESULT_CANCELED, and 1
         * equals Activity.RESULT_FIRST_USER, so these can be compared directly with an activity
         * result code.
         */
        const val RESULT_OK = -1
        const val RESULT_CANCELED = 0
        const val RESULT_FAILED = 1
    }
}
