/*
 * Keeps the e2ee screens' state across configuration changes and hands it to the activity through
 * LiveData. Construction starts an IO coroutine that asks the cloud app's status provider for one
 * bundle per group. The getIntent methods later pick intents out of that map, and they return null
 * until it has arrived. getUpdateAvailable posts the packages the update checker reports.
 * sendResultEvent answers the caller through the reply PendingIntent in whichever intent
 * setActivityIntent last gave.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.scpm.pdm.e2ee.checker.UpdateChecker
import com.samsung.scpm.pdm.e2ee.contract.Contract
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity-scoped state of the e2ee screens: the launch intent (its deep link and the caller's
 * reply intent), the cloud app's e2ee info per group (the intents of its data screens), the device
 * integrity result and the apps that need an update first.
 */
class MainActivityViewModel(private var activityIntent: Intent) : ViewModel() {
    private val logger = Logger.get("MainActivityViewModel")

    private val _sCloudE2eeInfo = MutableLiveData<Map<*, *>>()
    val sCloudE2eeInfo: LiveData<Map<*, *>> get() = _sCloudE2eeInfo

    /** Set by the device's integrity check; nothing in this build reports one. */
    private val _deviceIntegrityLive = MutableLiveData<Boolean>()
    val deviceIntegrity: LiveData<Boolean> get() = _deviceIntegrityLive
    /**
     * Both getters expose the same LiveData, so an observer of either sees each value.
     */
    val deviceIntegrityLive: LiveData<Boolean> get() = _deviceIntegrityLive

    private val _updateAvailableLive = MutableLiveData<ArrayList<String>?>()
    val updateAvailableLive: LiveData<ArrayList<String>?> get() = _updateAvailableLive

    init {
        loadSCloudE2eeInfo()
    }

    fun setActivityIntent(intent: Intent) {
        // deeplinkPath and sendResultEvent read the intent when they are called, so after this
        // they use the new intent's data and reply extra.
        activityIntent = intent
    }

    val deeplinkPath: String? get() = activityIntent.data?.path

    /** Checks, off the main thread, which of the e2ee apps must be updated before going on. */
    fun getUpdateAvailable(context: Context) {
        // Only the application context reaches the coroutine, so the background work does not hold
        // on to the activity that called.
        val appContext = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            // A failing check gives the empty default, and a null list is posted as an empty one,
            // so observers always receive a list.
            val packages = FaultBarrier.get({ UpdateChecker.instance.getUpdatablePackage(appContext) }, ArrayList<String>()).obj
            _updateAvailableLive.postValue(packages ?: ArrayList())
        }
    }

    fun openGalaxyStoreDeeplink(activity: Activity, packageList: ArrayList<String>) {
        UpdateChecker.instance.openGalaxyStoreDeepLink(activity, packageList)
    }

    /**
     * Tells the app that started this screen how it ended, through the reply intent it handed in
     * (result, error code and message as extras).
     */
    fun sendResultEvent(result: Int, errorCode: Int, message: String) {
        logger.i("sendResultEvent: $result, $errorCode, $message")
        val pendingIntent: PendingIntent? = activityIntent.getParcelableExtra(Contract.SCloud.ExtraKey.REPLY_PENDING_INTENT)
        // Without a reply intent there is no one to answer, and the result is dropped.
        pendingIntent ?: return
        val fillIn = Intent().apply {
            putExtra("result", result)
            putExtra("errorCode", errorCode)
            putExtra("errorMessage", message)
        }
        // When the PendingIntent is sent, the fill-in intent's extras are added to its own, with
        // request code 0.
        FaultBarrier.run { pendingIntent.send(ContextFactory.getApplicationContext(), 0, fillIn) }
    }

    fun getIntentSCloudData(group: Group): Intent? =
        getSCloudIntent(group) { it.dataRequestKey }

    fun getIntentSCloudEncryptData(group: Group): Intent? =
        getSCloudIntent(group) { it.encryptedDataRequestKey }

    private fun getSCloudIntent(group: Group, key: (Contract.SCloud.SCloudData) -> String): Intent? {
        // A group absent from the contract map has no keys, so it has no intent.
        val data = Contract.SCloud.map[group] ?: return null
        // This is also null while loading is still running, or when the provider gave that group
        // nothing.
        return (_sCloudE2eeInfo.value?.get(group) as? Bundle)?.getParcelable(key(data))
    }

    /** Asks the cloud app's status provider for each group's e2ee info (a bundle of intents). */
    private fun loadSCloudE2eeInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val info = HashMap<Group, Bundle>()
            Contract.SCloud.map.forEach { (group, data) ->
                FaultBarrier.get({
                    // A provider that is missing or throws gives null, and that group is left out
                    // of the map, so the posted map may be empty.
                    ContextFactory.getApplicationContext().contentResolver
                        .call(Uri.parse(Contract.SCloud.Uri.STATUS_PROVIDER_URI), data.uriMethod, null, null)
                }, null).obj?.let { info[group] = it }
            }
            _sCloudE2eeInfo.postValue(info)
        }
    }

    companion object {
        /**
         * Builds the model from its one argument, the launch intent, through the constructor
         * reference.
         */
        val FACTORY = singleArgViewModelFactory(::MainActivityViewModel)
    }
}
