/*
 * Holds the unique work name shared by the scheduling and cancelling code.
 */
package com.samsung.scpm.pdm.e2ee.induce

class EscrowVaultInducementConstant {
    companion object {
        const val uniqueWorkName = "worker_ev_setup_notification"
    }
}
