package com.samsung.scpm.pdm.e2ee.viewmodel.event

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
class Event<out T>(private val value: T) {
    private var isAlreadyHandled = false

    /**
     * Returns true only the first time it is asked, then marks the event as handled.
     */
    fun isActive(): Boolean {
        if (isAlreadyHandled)
            return false
        isAlreadyHandled = true
        return true
    }

    fun getValue(): T {
        return value
    }

    /**
     * Re-arms the event so the next isActive() returns true again and one more observer can handle
     * the value.
     */
    fun setActive() {
        isAlreadyHandled = false
    }
}
