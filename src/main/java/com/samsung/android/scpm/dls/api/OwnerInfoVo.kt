/*
 * Serializable owner name and access expiration date, each defaulting to empty.
 */
package com.samsung.android.scpm.dls.api

import kotlinx.serialization.Serializable

@Serializable
data class OwnerInfoVo(
        var ownerName: String = "",
        var accessExpirationDate: String = ""
)
