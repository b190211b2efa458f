/*
 * Base presenter whose public entry points init and startInitSwitch each delegate to one subclass
 * hook.
 */
package com.samsung.scpm.pdm.e2ee.view.presenter

abstract class MainFragmentPresenter {
    fun init() {
        setOnClickListener()
    }

    fun startInitSwitch() {
        initSwitch()
    }

    abstract fun initSwitch()
    abstract fun setOnClickListener()
    abstract fun setEnableSwitch(enable: Boolean)
}
