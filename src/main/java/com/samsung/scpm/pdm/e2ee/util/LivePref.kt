/*
 * Provides a LiveData tied to one key of a private SharedPreferences file, plus static helpers
 * that read and write the same file. Subclasses supply getValueFromPreferences. The base loads the
 * value at construction, reloads it on becoming active, and while active listens for changes to
 * its key, so writes made through putString and the other helpers reach observers.
 */
package com.samsung.scpm.pdm.e2ee.util

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.Logger

abstract class LivePref<T>(private val key: String, private val defValue: T) : LiveData<T>() {

    private val logger = Logger.get("LivePref")

    companion object {
        private const val preferenceName = "e2ee_pref_0"

        // Each access fetches the preferences again; Android returns the same instance for the
        // same name, so registering and unregistering the listener across separate accesses match
        // up.
        internal val sharedPreference: SharedPreferences
            get() = ContextFactory.getApplicationContext()
                .getSharedPreferences(preferenceName, Context.MODE_PRIVATE)

        fun getString(key: String, defValue: String): String {
            return sharedPreference.getString(key, defValue)!!
        }

        fun getString(key: String): String {
            return sharedPreference.getString(key, "")!!
        }

        fun clear() {
            sharedPreference.edit().clear().apply()
        }

        fun getInt(key: String, defValue: Int): Int {
            return sharedPreference.getInt(key, defValue)
        }

        fun getLong(key: String, defValue: Long): Long {
            return sharedPreference.getLong(key, defValue)
        }

        fun getStringLiveData(key: String, defValue: String): LivePref<String> =
            SharedPreferenceStringLiveData(key, defValue)

        fun putInt(key: String, value: Int) {
            sharedPreference.edit().putInt(key, value).apply()
        }

        fun putLong(key: String, value: Long) {
            sharedPreference.edit().putLong(key, value).apply()
        }

        fun putString(key: String, value: String) {
            sharedPreference.edit().putString(key, value).apply()
        }

        fun remove(key: String) {
            sharedPreference.edit().remove(key).apply()
        }
    }

    object Key {
        const val SYNC_STATE_CHANGED = "SyncStateChanged"
        const val BACKUP_STATE_CHANGED = "backupStateChanged"
        const val LATEST_STUB_RESPONSE = "latestStubResponse"
    }

    /**
     * Runs before subclass initializers, so overrides must not rely on subclass properties;
     * setting value here also requires construction on the main thread.
     */
    init {
        value = getValueFromPreferences(key, defValue)
    }

    abstract fun getValueFromPreferences(key: String, defValue: T): T

    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (key == this@LivePref.key) {
                value = getValueFromPreferences(key, defValue)
            }
        }

    @MainThread
    override fun onActive() {
        super.onActive()
        logger.i("onActive")
        // Reloads here because writes made while inactive were not heard by the unregistered
        // listener.
        value = getValueFromPreferences(key, defValue)
        sharedPreference.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    @MainThread
    override fun onInactive() {
        logger.i("onInactive")
        sharedPreference.unregisterOnSharedPreferenceChangeListener(
            preferenceChangeListener
        )
        super.onInactive()
    }
}
