/*
 * Declares the KPS API control: which API class serves it, which request classes handle composite
 * controls, and which plain request names are exposed.
 */
package com.samsung.scsp.pam.kps.api;

import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiClass;
import com.samsung.scsp.framework.core.api.RequestClasses;
import com.samsung.scsp.framework.core.api.Requests;

/**
 * The request classes listed below each handle a control name passed to their constructor, such as
 * JOIN or GET_STATE.
 */
@ApiClass(KpsApiImpl.class)
@RequestClasses({
    InitRequestImpl.class,
    GetStateRequestImpl.class,
    JoinRequestImpl.class,
    LeaveRequestImpl.class,
    ShareFabricKeyRequestImpl.class,
    ShareServiceKeyRequestImpl.class,
    GetConfigurationsRequestImpl.class,
})
@Requests({
    "GET_GROUP_STATE",
    "GET_ESCROW_DATA",
    "UPDATE_ESCROW_DATA",
    "SET_CHANGE_ESCROW_DATA_STATISTICS",
    "SET_RECOVERY_FABRIC_KEY_STATISTICS",
    "SET_REQUEST_FABRIC_KEY_STATISTICS",
    "SET_MAKE_WRAPPED_FABRIC_KEY_STATISTICS",
    "SET_ERROR_STATISTICS",
    "SET_RECEIVED_PUSH_MESSAGE_STATISTICS",
    "GET_SERVICE_KEYS",
    "CHECK_FABRIC_KEY_ID",
    "SET_REGISTER_ESCROW_VAULT_STATISTICS",
    "SET_RECOVERY_ESCROW_VAULT_STATISTICS",
    "CHECK_FABRIC_KEY_ID",
    "CHECK_E2EE_ACTIVE",
})
public class KpsApiControlImpl extends AbstractApiControl { }
