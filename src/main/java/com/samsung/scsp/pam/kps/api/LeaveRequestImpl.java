/*
 * Runs the LEAVE flow as three calls on one context. It refreshes the configuration allow list,
 * fetches a certificate chain for the caller's challenge, then sends UPDATE_STATE_OFF with the
 * service key wrapped for that chain. Only the last call reports to the external listeners; the
 * first two use private holders.
 */
package com.samsung.scsp.pam.kps.api;

import com.google.gson.JsonObject;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.pam.kps.contract.KeyManagement;
import com.samsung.scsp.pam.kps.vo.KpsCertificateChain;

import java.security.cert.X509Certificate;

class LeaveRequestImpl extends KpsApiControlRequest {
    public LeaveRequestImpl() {
        super("LEAVE");
    }

    @Override
    public void execute(ApiContext context, Listeners external) {
        downloadConfigurations(context);
        context.name = "GET_CERTIFICATE_CHAIN";
        ListenersHolder holder = ListenersHolder.create();
        JsonObject json = new JsonObject();
        json.addProperty("challenge", context.parameters.getAsString("challenge"));
        context.payload = json.toString();
        // The payload is replaced for each step, so UPDATE_STATE_OFF never sees the challenge
        // body.
        context.api.execute(context, holder.getListeners());
        // Needs at least two entries in the chain; a conversion failure leaves as unchecked
        // ScspException 80000000.
        X509Certificate[] chains = toX509Certificates(((KpsCertificateChain) holder.getResult()).certificateChain);
        context.name = "UPDATE_STATE_OFF";
        String serviceId = context.parameters.getAsString("serviceId");
        KeyManagement key = getKeyManagement(context);
        JsonObject body = new JsonObject();
        body.addProperty("serviceId", serviceId);
        body.addProperty("serviceKeyId", key.getServiceKeyManager().getId(serviceId));
        body.addProperty("wrappedServiceKey", toBase64(key.getServiceKeyManager().get(serviceId, chains, null)));
        context.payload = body.toString();
        context.api.execute(context, external);
    }
}
