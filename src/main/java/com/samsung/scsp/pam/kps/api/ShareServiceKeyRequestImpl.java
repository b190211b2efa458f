/*
 * Shares one service key with a requester. GET_SERVICE_REQUESTER_KEY returns the requester's
 * certificate chain, the ServiceKeyManager wraps the key named by the serviceId parameter for that
 * chain, and SET_WRAPPED_SERVICE_KEY posts the wrapped key with its id. Only the second call
 * reports to the external listeners.
 */
package com.samsung.scsp.pam.kps.api;

import com.google.gson.JsonObject;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.pam.kps.contract.ServiceKeyManager;
import com.samsung.scsp.pam.kps.vo.KpsKeyExchangeVo;

class ShareServiceKeyRequestImpl extends KpsApiControlRequest {
    public ShareServiceKeyRequestImpl() {
        super("SHARE_SERVICE_KEY");
    }

    @Override
    public void execute(ApiContext context, Listeners external) {
        String serviceId;
        context.name = "GET_SERVICE_REQUESTER_KEY";
        ListenersHolder holder = ListenersHolder.create();
        // Runs before the try, so its failures propagate without wrapping.
        context.api.execute(context, holder.getListeners());
        KpsKeyExchangeVo vo = (KpsKeyExchangeVo) holder.getResult();
        try {
            context.name = KpsApiSpec.SET_WRAPPED_SERVICE_KEY;
            serviceId = context.parameters.getAsString("serviceId");
            ServiceKeyManager serviceKeyManager = getKeyManagement(context).getServiceKeyManager();
            // Only the certificate chain of the fetched result is used; the third argument is
            // null, as in LeaveRequestImpl.
            byte[] wrappedServiceKey = serviceKeyManager.get(serviceId, toX509Certificates(vo.certificateChain), null);
            JsonObject body = new JsonObject();
            body.addProperty("serviceKeyId", serviceKeyManager.getId(serviceId));
            body.addProperty("wrappedServiceKey", toBase64(wrappedServiceKey));
            context.payload = body.toString();
            context.api.execute(context, external);
        } catch (Exception e) {
            // toX509Certificates throws ScspException without declaring it; pass it through unchanged
            if (e instanceof ScspException) {
                throw rethrow(e);
            }
            // Any other exception is printed and converted into ScspException 80000000, thrown
            // unchecked.
            e.printStackTrace();
            throw rethrow(new ScspException(80000000, e.getMessage()));
        }
    }

    /**
     * Same unchecked rethrow helper as in KpsApiControlRequest, kept private here.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
