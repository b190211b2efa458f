/*
 * Keeps the backup and sync states for a data-bound screen, each in its own LiveData seeded from
 * the MainArg. New values come from push-state preferences watched in observePushState and from a
 * background E2eeApi fetch in refreshGroupState. The bindable enableChangeRecoveryCode is computed
 * once at construction and is recomputed only when refreshEnableChangeRecoveryCode is called.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import android.os.Handler
import androidx.databinding.Bindable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.scpm.pdm.e2ee.BR
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.contract.arg.MainArg
import com.samsung.scpm.pdm.e2ee.model.external.api.E2eeApi
import com.samsung.scpm.pdm.e2ee.util.FeatureUtil
import com.samsung.scpm.pdm.e2ee.util.LivePref
import com.samsung.scpm.pdm.e2ee.util.singleObserve
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel(val state: MainArg) : ObservableViewModel() {
    private val logger = Logger.get("MainViewModel")

    /**
     * Both groups always have an entry, so the !! lookups in the two getters hold.
     */
    private val groupLiveDataMap = mapOf(
        Group.BACKUP to MutableLiveData(state.backupState),
        Group.SYNC to MutableLiveData(state.syncState)
    )

    /**
     * True when at least one supported group is ON; for example, backup supported and ON with sync
     * OFF gives true, while an unsupported group never counts.
     */
    @get:Bindable
    var enableChangeRecoveryCode: Boolean =
        (backupEnabled() && groupLiveDataMap[Group.BACKUP]?.value == State.ON) ||
            (syncEnabled() && groupLiveDataMap[Group.SYNC]?.value == State.ON)
        set(value) {
            field = value
            notifyPropertyChanged(BR.enableChangeRecoveryCode)
        }

    fun backupEnabled(): Boolean {
        return FeatureUtil.supportBackup()
    }

    fun getBackupStateLive(): LiveData<State> = groupLiveDataMap[Group.BACKUP]!!

    fun getSyncStateLive(): LiveData<State> = groupLiveDataMap[Group.SYNC]!!


    fun syncEnabled(): Boolean {
        return FeatureUtil.supportSync()
    }

    fun observePushState(owner: LifecycleOwner, handler: Handler) {
        groupLiveDataMap.forEach { (group, liveData) ->
            LivePref.getStringLiveData(group.stateChangedKey, "UNKNOWN").singleObserve(owner) {
                // Parsing and filtering run on the given handler's thread.
                handler.post {
                    // valueOf needs the stored string to match a State constant name exactly.
                    val newState = State.valueOf(it!!)
                    // only ON and OFF are propagated
                    if (newState == State.ON || newState == State.OFF) {
                        logger.i("observePushState: ${group.name}: ${newState.name}")
                        liveData.postValue(newState)
                    }
                }
            }
        }
    }

    /**
     * Call after either state changes; the setter notifies the binding even when the value is
     * unchanged.
     */
    fun refreshEnableChangeRecoveryCode() {
        enableChangeRecoveryCode =
            (backupEnabled() && groupLiveDataMap[Group.BACKUP]?.value == State.ON) ||
                (syncEnabled() && groupLiveDataMap[Group.SYNC]?.value == State.ON)
    }

    fun refreshGroupState() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = E2eeApi.getGroupStates()
            val states = result.data!!
            // A group missing from the returned map gets null posted.
            groupLiveDataMap.forEach { (group, mutableLiveData) ->
                mutableLiveData.postValue(states[group])
            }
        }
    }

    companion object {
        val FACTORY = singleArgViewModelFactory(::MainViewModel)
    }
}
