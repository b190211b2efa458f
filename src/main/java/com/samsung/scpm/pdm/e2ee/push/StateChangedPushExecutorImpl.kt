/*
 * Applies a state-changed push by parsing its data into a state string and a group id, looking the
 * group up, and writing the resulting state name to LivePref under that group's stateChangedKey.
 * Unknown group ids and parse failures are logged and leave the preference untouched.
 */
package com.samsung.scpm.pdm.e2ee.push

import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scpm.pdm.e2ee.util.JsonSerializer
import com.samsung.scpm.pdm.e2ee.util.LivePref
import com.samsung.scsp.common.PushVo
import com.samsung.scsp.error.Logger

import java.util.function.Consumer

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

class StateChangedPushExecutorImpl : Consumer<PushVo> {
    private val logger = Logger.get("StateChangedPushExecutorImpl")

    override fun accept(pushVo: PushVo) {
        try {
            val pushData = JsonSerializer.getJson().decodeFromString<PushData>(pushVo.data.toString())

            val group = Group.get(pushData.e2eeGroupId)
            if (group != null) {
                logger.i("accept: ${group.name}: ${pushData.state}")

                // Only the exact string "ON" maps to State.ON; "on", "OFF" or any other value is
                // stored as OFF.
                val state = if (pushData.state == "ON") State.ON else State.OFF
                LivePref.putString(group.stateChangedKey, state.name)
            } else {
                logger.e("accept: wrong group id: ${pushData.e2eeGroupId}")
            }

        } catch (e: Exception) {
            logger.e("accept: push parse error", e)
        }
    }

    @Serializable
    data class PushData(val state: String, val e2eeGroupId: String)
}
