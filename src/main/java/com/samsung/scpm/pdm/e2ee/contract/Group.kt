/*
 * Enumerates the E2EE groups, each with an id, a service id and a state-change key. get returns
 * the entry whose id matches exactly, or null.
 */
package com.samsung.scpm.pdm.e2ee.contract

enum class Group(val id: String, val serviceId: String, val stateChangedKey: String) {
    NONE("none", "none", "none"),
    BACKUP("ei-0sgpe2c", "si-ywic0kq", "backupStateChanged"),
    SYNC("ei-zsobk69", "si-6vqcx5t", "SyncStateChanged");

    companion object {
        private fun matchesId(
            id: String,
        ): (Group) -> Boolean = { it.id == id }

        fun get(id: String): Group? {
            return values().find(matchesId(id))
        }

        /**
         * Includes NONE as well, because it lists every value.
         */
        val effectiveList: List<Group>
            get() = values().toList()
    }
}
