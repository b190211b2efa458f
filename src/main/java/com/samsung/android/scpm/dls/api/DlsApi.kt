/*
 * Groups suspend entry points under the nested objects Owner, Edp, LegacyContact, Recovery and
 * Inheritance, and each one forwards its arguments unchanged to a single request class. No state
 * is shared between calls and no call order is enforced here, so callers must handle any
 * sequencing themselves. Callers pick an operation by namespace, as in DlsApi.Edp.getEdpState().
 */
package com.samsung.android.scpm.dls.api

import com.samsung.scsp.dls.LegacyContactItemVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call builds a fresh request object and runs its execute() inside
 * withContext(Dispatchers.IO). The caller suspends until execute() returns, and anything it throws
 * reaches the caller.
 */
object DlsApi {
    object Owner {
        /**
         * Each return type is inferred from its request's execute(): a Result of its data.
         */
        suspend fun getOwnerInfo() = withContext(Dispatchers.IO) {
            GetOwnerInfo().execute()
        }
    }

    object Edp {
        suspend fun checkEdpState() = withContext(Dispatchers.IO) {
            CheckEdpState().execute()
        }

        suspend fun getEdpState() = withContext(Dispatchers.IO) {
            GetEdpState().execute()
        }

        /**
         * accessCode is passed to RequestEscrowData as given and is not checked here.
         */
        suspend fun requestEscrowData(accessCode: String) = withContext(Dispatchers.IO) {
            RequestEscrowData(accessCode).execute()
        }

        suspend fun checkExpiredContactByEdp() = withContext(Dispatchers.IO) {
            CheckExpiredContactByEdp().execute()
        }
    }

    object LegacyContact {

        suspend fun deleteLegacyContact(contactId: String) = withContext(Dispatchers.IO) {
            DeleteLegacyContact(contactId).execute()
        }


        suspend fun getLegacyContacts() = withContext(Dispatchers.IO) {
            GetLegacyContacts().execute()
        }


        /**
         * The item goes to RegisterLegacyContact as it is, without validation at this layer.
         */
        suspend fun registerLegacyContact(legacyContactVo: LegacyContactItemVo) =
            withContext(Dispatchers.IO) {
                RegisterLegacyContact(legacyContactVo).execute()
            }
    }

    object Recovery {
        /**
         * Both arguments are Strings, so a call site that swaps inputCode and accessCode still
         * compiles. The order must match ValidateRecoveryCode's parameters.
         */
        suspend fun validateCode(inputCode: String, accessCode: String) = withContext(Dispatchers.IO) {
            ValidateRecoveryCode(inputCode, accessCode).execute()
        }
    }

    object Inheritance {
        suspend fun getInheritance() = withContext(Dispatchers.IO) {
            GetInheritance().execute()
        }

        suspend fun getInheritanceClaimState() = withContext(Dispatchers.IO) {
            GetInheritanceClaimState().execute()
        }

        /**
         * state is a free-form String, and nothing here limits which values reach SetInheritance.
         */
        suspend fun setInheritance(state: String) = withContext(Dispatchers.IO) {
            SetInheritance(state).execute()
        }

        suspend fun registerOwner() = withContext(Dispatchers.IO) {
            RegisterLegacyOwner().execute()
        }

        /**
         * contactId is forwarded without checks, so an empty or blank id is not caught here.
         */
        suspend fun rejectInheritanceClaim(contactId: String) =
                withContext(Dispatchers.IO) {
                    RejectInheritanceClaim(contactId).execute()
                }
    }
}
