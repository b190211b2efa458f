/*
 * Joins an E2EE group. It first runs GetStateRequestImpl on the same ApiContext, which syncs the
 * fabric and service keys. It then uploads the group's service key if the server has none, and
 * finally sends UPDATE_STATE_ON. Because all steps share the ApiContext, the SERVICE_ID set during
 * upload is still present when the state change is sent.
 */
package com.samsung.scsp.pam.kps.api;

import util.ErrorLogger;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pam.kps.api.KpsApiContract.Control;
import com.samsung.scsp.pam.kps.api.KpsApiContract.Parameter;
import com.samsung.scsp.pam.kps.contract.KeyManagement;
import com.samsung.scsp.pam.kps.contract.ServiceKeyManager;
import com.samsung.scsp.pam.kps.vo.KpsGroupStateVo;
import com.samsung.scsp.pam.kps.vo.KpsState;

import java.util.Arrays;
import java.util.Base64;

import lombok.SneakyThrows;

@SuppressLint("NewApi")
class JoinRequestImpl extends KpsApiControlRequest {
    private final Logger logger = Logger.get(JoinRequestImpl.class.getSimpleName());

    public JoinRequestImpl() {
        super(Control.JOIN);
    }

    @Override
    public void execute(ApiContext apiContext, Listeners listeners) {
        KpsState state;

        ListenersHolder<KpsState, Void> holder;

        // check fabric key, service key
        holder = ListenersHolder.create();
        // Any ScspException thrown by the state sync propagates, so the upload and state change
        // run only after a successful sync.
        new GetStateRequestImpl().execute(apiContext, holder.getListeners());
        state = holder.getResult();

        uploadServiceKey(apiContext, state);

        // update state on after uploading.
        changeStateOn(apiContext);
    }

    @SneakyThrows
    private void uploadServiceKey(ApiContext apiContext, KpsState groupState) {
        String e2eeGroupId = apiContext.parameters.getAsString(Parameter.E2EE_GROUP_ID);
        // The first group whose e2eeGroupId matches the requested one is used, and no match ends
        // the join with code 80000000.
        KpsGroupStateVo serviceGroup = Arrays.stream(groupState.e2eeGroups)
            .filter(vo -> vo.e2eeGroupId.equals(e2eeGroupId))
            .findFirst()
            .orElse(null);
        if (serviceGroup == null) {
            throw new ScspException(80000000, ErrorLogger.concat("e2eeGroupId: ", e2eeGroupId, " is not found in server."));
        }

        KeyManagement keyManagement = getKeyManagement(apiContext);

        ListenersHolder<Void, Void> holder = ListenersHolder.create();

        ServiceKeyManager serviceKeyManager = keyManagement.getServiceKeyManager();
        // SERVICE_ID is put into the parameters before the early return below, so UPDATE_STATE_ON
        // carries it even when no upload happens.
        apiContext.parameters.put(Parameter.SERVICE_ID, serviceGroup.serviceId);
        String serviceKeyId = keyManagement.getServiceKeyManager().getId(serviceGroup.serviceId);

        // The server already holds a service key for this group, so nothing is uploaded.
        if (!StringUtil.isEmpty(serviceGroup.serviceKeyId)) {
            return;
        }

        // With no local key for the service, one is created, and the id returned by create is the
        // one sent.
        if (StringUtil.isEmpty(serviceKeyId)) {
            serviceKeyId = serviceKeyManager.create(serviceGroup.serviceId);
        }

        // The raw service key comes from get with two null arguments and is sent in Base64 next to
        // its id.
        String serviceKey = new String(Base64.getEncoder().encode(serviceKeyManager.get(serviceGroup.serviceId, null, null)));
        logger.i("uploadServiceKey: " + serviceGroup.serviceId +", " + serviceKeyId);

        apiContext.name = "ADD_SERVICE_KEY";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Parameter.SERVICE_KEY_ID, serviceKeyId);
        jsonObject.addProperty(Parameter.SERVICE_KEY, serviceKey);
        apiContext.payload = jsonObject.toString();
        apiContext.api.execute(apiContext, holder.getListeners());
    }

    private void changeStateOn(ApiContext apiContext) {
        logger.i("changeStateOn");
        apiContext.name = "UPDATE_STATE_ON";

        // An empty Listeners is passed, so the UPDATE_STATE_ON response is not delivered to any
        // caller.
        Listeners listeners = new Listeners();
        apiContext.api.execute(apiContext, listeners);
    }
}
