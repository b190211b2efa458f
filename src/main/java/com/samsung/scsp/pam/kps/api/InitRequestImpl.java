/*
 * Sends the INIT request after downloading configurations. The payload carries the local fabric
 * key id and the most recent escrow data in Base64. The caller's listeners receive the server
 * response directly.
 */
package com.samsung.scsp.pam.kps.api;

import com.google.gson.JsonObject;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.pam.kps.api.KpsApiContract.Parameter;
import com.samsung.scsp.pam.kps.contract.KeyManagement;

class InitRequestImpl extends KpsApiControlRequest {
    public InitRequestImpl() {
        super("INIT");
    }

    @Override
    public void execute(ApiContext apiContext, Listeners l) {
        downloadConfigurations(apiContext);

        apiContext.name = "INIT";

        KeyManagement keyManagement = getKeyManagement(apiContext);
        String fabricKeyId = keyManagement.getFabricKeyManager().getId();
        String escrowDataBase64 = toBase64(keyManagement.getEscrowDataManager().getLast().data);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Parameter.FABRIC_KEY_ID, fabricKeyId);
        jsonObject.addProperty(Parameter.ESCROW_DATA, escrowDataBase64);
        apiContext.payload = jsonObject.toString();
        apiContext.api.execute(apiContext, l);
    }
}
