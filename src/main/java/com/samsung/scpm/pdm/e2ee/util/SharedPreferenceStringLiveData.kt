/*
 * Provides a String LivePref whose value is the stored string at its key, or defValue when the key
 * is absent.
 */
package com.samsung.scpm.pdm.e2ee.util

class SharedPreferenceStringLiveData(key: String, defValue: String) :
    LivePref<String>(key, defValue) {

    override fun getValueFromPreferences(key: String, defValue: String): String {
        return getString(key, defValue)
    }
}
