/*
 * Names the two modes an escrow vault setup step accepts.
 */
package com.samsung.scpm.pdm.e2ee.contract.arg

enum class EVSetupArg {
    NORMAL, ONLY_INITIAL_SETUP, ;
}
