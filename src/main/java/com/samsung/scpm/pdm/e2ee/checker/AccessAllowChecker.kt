package com.samsung.scpm.pdm.e2ee.checker

import android.content.Context
import com.samsung.scpm.pdm.e2ee.ResourceIds
import com.samsung.scpm.pdm.e2ee.util.LivePref
import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.Logger

/**
 * This class provides access control functionality for the recovery code management.
 * It tracks and manages the number of recovery code attempts and implements a 24-hour lockout period
 * after 10 failed attempts.
 */
class AccessAllowChecker {
    /** Logger instance for this class */
    private val logger = Logger.get("AccessAllowChecker")
    /** Application context for accessing resources */
    private val context = ContextFactory.getApplicationContext()
    /** Account name extracted from the auth function factory for key prefixing */
    private val ACCOUNT_NAME = AuthFunctionFactory.get().account.name
    /** Key for storing the count of failed recovery code attempts */
    private val KEY_FAIL_COUNT = "[" + ACCOUNT_NAME + "]" + "_" + "recovery_code_fail_count"
    /** Key for storing the timestamp when lockout period begins */
    private val KEY_BLOCK_START_AT = "[" + ACCOUNT_NAME + "]" + "_" + "block_start_at"

    /**
     * Retrieves the current count of failed recovery code attempts from persistent storage.
     * @return Current fail count, 0 if not set
     */
    private val failCount: Int
        get() {
            val count: Int = LivePref.getInt(KEY_FAIL_COUNT, 0)
            logger.i("getFailCount():count = $count")
            return count
        }

    /**
     * Helper method to get message from resource plural
     * @param resId Resource ID for plural string
     * @param quantity Quantity parameter for plural translation
     * @return The formatted translated string
     */
    private fun getQuantityString(resId: Int, quantity: Int): String {
        // The quantity is passed twice: once to pick the plural form and once as the format
        // argument.
        return context.resources.getQuantityString(resId, quantity, quantity)
    }

    /**
     * Calculates the remaining time of the lockout period.
     * @return Pair of (remaining hours, remaining minutes)
     */
    private val remainTime: Pair<Int, Int>
        get() {
            val blockStartAt: Long = LivePref.getLong(KEY_BLOCK_START_AT, 0L)
            // No lockout start is stored, so there is no remaining time to report.
            if (0L == blockStartAt) return Pair<Int, Int>(0, 0)
            // 86400000 ms is the 24-hour lockout. For example, 1.5 hours after the block started,
            // gap = 81000000, which gives hour 22 and minute 30.
            var gap: Long = 86400000 - (System.currentTimeMillis() - blockStartAt)
            val hour: Long = gap / (1000 * 60 * 60)
            val minute: Long = gap % (1000 * 60 * 60) / (1000 * 60)
            // Only the leftover milliseconds within the current minute remain, for example 58500
            // when 58.5 seconds are left.
            gap %= 1000 * 60
            var remainingHours: Long = hour
            var remainingMinutes: Long = minute
            // With less than a full minute left, show 1 minute rather than "0 hours 0 minutes".
            if (hour == 0L && minute == 0L) {
                remainingMinutes = 1L
            } else if (hour == 23L && minute == 59L && gap > 58000) {
                // Almost the full period is left: show it as 24 hours
                remainingHours = 24L
                remainingMinutes = 0L
            }
            return Pair<Int, Int>(remainingHours.toInt(), remainingMinutes.toInt())
        }

    /**
     * Checks if the lockout period has expired.
     * @return true if the lockout period has expired, false otherwise
     */
    private fun isExceedInterval(): Boolean {
        val blockStartAt: Long = LivePref.getLong(KEY_BLOCK_START_AT, 0L)
        // Without a stored start time, the lockout is never treated as expired.
        if (0L == blockStartAt) return false
        val gap: Long = 86400000 - (System.currentTimeMillis() - blockStartAt)
        return gap < 0
    }

    /**
     * Resets the fail count and lockout timestamp.
     */
    private fun refresh() {
        logger.i("refresh()")
        updateFailCount(0)
        LivePref.remove(KEY_BLOCK_START_AT)
    }

    /**
     * Updates the fail count and starts the lockout period if max attempts reached.
     * @param count New fail count to set
     */
    private fun updateFailCount(count: Int) {
        logger.i("updateFailCount():count = $count")
        LivePref.putInt(KEY_FAIL_COUNT, count)
        // The lockout starts only when the count reaches exactly MAX_FAIL_COUNT. Further failures
        // past 10 do not move the start time.
        if (MAX_FAIL_COUNT == count) {
            LivePref.putLong(KEY_BLOCK_START_AT, System.currentTimeMillis())
        }
    }

    /**
     * Generates a user-friendly message about the remaining lockout time.
     * @return Formatted message string about remaining wait time
     */
    fun getRemainTimeMessage(): String {
        val remain: Pair<Int, Int> = this.remainTime
        val hours: Int = remain.first
        val minutes: Int = remain.second

        val message: String
        if (minutes == 0) {
            message = getQuantityString(ResourceIds.plurals.try_again_in_hours, hours)
        } else if (hours != 0) {
            // At exactly one hour, the minute count decides the plural, unless the minutes are
            // also 1.
            message = if (hours == 1) {
                if (minutes == 1) {
                    getQuantityString(ResourceIds.plurals.try_again_in_hours_one_minute, hours)
                } else {
                    getQuantityString(ResourceIds.plurals.try_again_in_one_hour_minutes, minutes)
                }
            } else {
                if (minutes == 1) {
                    getQuantityString(
                        ResourceIds.plurals.try_again_in_hours_one_minute, hours
                    )
                } else {
                    context.getString(
                        ResourceIds.string.try_again_in_hours_minutes,
                        hours,
                        minutes
                    )
                }
            }
        } else {
            message = getQuantityString(ResourceIds.plurals.try_again_in_minutes, minutes)
        }
        return message
    }

    /**
     * Checks if recovery code attempts are allowed based on fail count and timing.
     * Resets fail count if lockout period has expired.
     * @return true if access is allowed, false otherwise
     */
    fun isAccessAllowed(): Boolean {
        val failCount = failCount
        // An expired lockout overrides the count. refresh() clears both values so attempts start
        // again from zero.
        var res: Boolean = failCount < MAX_FAIL_COUNT
        if (this.isExceedInterval()) {
            refresh()
            res = true
        }
        logger.i("isAccessAllowed():res = $res")
        return res
    }

    /**
     * Increments the fail count when a recovery code attempt fails.
     */
    fun onFail() {
        val failCount = failCount
        updateFailCount(failCount + 1)
    }

    /**
     * Resets the fail count when a recovery code attempt succeeds.
     */
    fun onSuccess() {
        refresh()
    }
    
    companion object {
        private const val MAX_FAIL_COUNT = 10
    }
}
