/*
 * Callbacks that EncryptDataPresenter uses to make its hosting view reload group state, refresh,
 * and enable or disable the switch.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter

interface EncryptDataView {
    fun refreshGroupState()
    fun refresh()
    fun setEnableSwitch(enable: Boolean)
}
