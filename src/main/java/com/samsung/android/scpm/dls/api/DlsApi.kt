package com.samsung.android.scpm.dls.api

import com.samsung.scsp.dls.LegacyContactItemVo
import kotlinx.coroutines.G
import kotlinx.coroutines.withContext

/**
 * Every call builds a fresh request object and runs its execute() inside withContext(G.b). The
 * caller suspends until execute() returns, and anything it throws reaches the caller.
 */
object DlsApi {
    object Owner {
        /**
         * The return type is inferred from GetOwnerInfo.execute(), while the other calls declare
         * Any?, so their callers must check or cast.
         */
        suspend fun getOwnerInfo() = withContext(G.b) {
            GetOwnerInfo().execute()
        }
    }

    object Edp {
        suspend fun checkEdpState(): Any? = withContext(G.b) {
            CheckEdpState().execute()
        }

        suspend fun getEdpState(): Any? = withContext(G.b) {
            GetEdpState().execute()
        }

        suspend fun requestEscrowData(accessCode: String): Any? = withContext(G.b) {
            RequestEscrowData(accessCode).execute()
        }

        suspend fun checkExpiredContactByEdp(): Any? = withContext(G.b) {
            CheckExpiredContactByEdp().execute()
        }
    }

    object LegacyContact {

        suspend fun deleteLegacyContact(contactId: String): Any? = withContext(G.b) {
            DeleteLegacyContact(contactId).execute()
        }


        suspend fun getLegacyContacts(): Any? = withContext(G.b) {
            GetLegacyContacts().execute()
        }


        suspend fun registerLegacyContact(legacyContactVo: LegacyContactItemVo): Any? =
            withContext(G.b) {
                RegisterLegacyContact(legacyContactVo).execute()
            }
    }

    object Recovery {
        /**
         * Both arguments are Strings, so swapping them still compiles; keep ValidateRecoveryCode's
         * argument order.
         */
        suspend fun validateCode(inputCode: String, accessCode: String): Any? = withContext(G.b) {
            ValidateRecoveryCode(inputCode, accessCode).execute()
        }
    }

    object Inheritance {
        suspend fun getInheritance(): Any? = withContext(G.b) {
            GetInheritance().execute()
        }

        suspend fun getInheritanceClaimState(): Any? = withContext(G.b) {
            GetInheritanceClaimState().execute()
        }

        suspend fun setInheritance(state: String): Any? = withContext(G.b) {
            SetInheritance(state).execute()
        }

        suspend fun registerOwner(): Any? = withContext(G.b) {
            RegisterLegacyOwner().execute()
        }

        suspend fun rejectInheritanceClaim(contactId: String): Any? =
                withContext(G.b) {
                    RejectInheritanceClaim(contactId).execute()
                }
    }
}
