/*
 * Registers one handler instance under each "dls/..." call-method name with the shared
 * DependencyFactory, so each handler is tied to the name a caller passes. Some names differ from
 * their class names: "dls/checkEdpKey" maps to CheckEdpState, and "dls/isRequiredToScanQRCode"
 * maps to IsRequiredQRCode. Search by the string, not by the class, when tracing a call.
 */
package com.samsung.android.scpm.dls

import com.samsung.scsp.common.DependencyFactory

class DigitalLegacyDependency : Runnable {
    override fun run() {
        // All thirteen registrations go to the same factory object that DependencyFactory.get()
        // returns.
        val dependencyFactory = DependencyFactory.get()
        dependencyFactory.addCallMethod("dls/requestInheritanceState", RequestInheritanceState())
        dependencyFactory.addCallMethod("dls/registerInheritanceState", RegisterInheritanceState())
        dependencyFactory.addCallMethod("dls/checkEdpKey", CheckEdpState())
        dependencyFactory.addCallMethod("dls/requestLegacyContacts", RequestLegacyContacts())
        dependencyFactory.addCallMethod("dls/registerLegacyContact", RegisterLegacyContact())
        dependencyFactory.addCallMethod("dls/deleteLegacyContact", DeleteLegacyContact())
        dependencyFactory.addCallMethod("dls/requestLegacyContactsExpiredState", RequestLegacyContactsExpiredState())
        dependencyFactory.addCallMethod("dls/rejectInheritanceClaim", RejectInheritanceClaim())
        dependencyFactory.addCallMethod("dls/registerLegacyOwner", RegisterLegacyOwner())
        dependencyFactory.addCallMethod("dls/requestInheritanceClaimState", RequestInheritanceClaimState())
        dependencyFactory.addCallMethod("dls/isRequiredToScanQRCode", IsRequiredQRCode())
        dependencyFactory.addCallMethod("dls/verifyRecoveryCode", VerifyRecoveryCode())
        dependencyFactory.addCallMethod("dls/requestOwnerInfo", RequestOwnerInfo())
    }
}
