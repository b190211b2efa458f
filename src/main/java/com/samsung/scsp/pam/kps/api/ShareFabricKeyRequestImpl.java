/*
 * Shares the fabric key with a requesting device. It fetches the requester's key material, wraps
 * the fabric key for it through the FabricKeyManager, and posts the result with this device's own
 * public key info as SET_FABRIC_KEY. The first call reports to a private holder and the second to
 * the external listeners. Inside the try, ScspException passes through unchanged and anything else
 * becomes ScspException 80000000.
 */
package com.samsung.scsp.pam.kps.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.pam.kps.contract.KeyManagement;
import com.samsung.scsp.pam.kps.vo.DeviceKey;
import com.samsung.scsp.pam.kps.vo.FabricKey;
import com.samsung.scsp.pam.kps.vo.KpsKeyExchangeVo;

class ShareFabricKeyRequestImpl extends KpsApiControlRequest {
    public ShareFabricKeyRequestImpl() {
        super("SHARE_FABRIC_KEY");
    }

    @Override
    public void execute(ApiContext context, Listeners external) {
        context.name = "GET_REQUESTER_DEVICE_KEY";
        ListenersHolder holder = ListenersHolder.create();
        // Sits outside the try, so failures of this fetch are not wrapped into code 80000000.
        context.api.execute(context, holder.getListeners());
        KpsKeyExchangeVo vo = (KpsKeyExchangeVo) holder.getResult();
        try {
            KeyManagement key = getKeyManagement(context);
            context.name = KpsApiSpec.SET_FABRIC_KEY;
            JsonObject body = new JsonObject();
            DeviceKey deviceKey = key.getDeviceKeyManager().get();
            JsonObject json = new JsonObject();
            json.addProperty("sdid", context.parameters.getAsString("sdid"));
            json.addProperty("publicKey", toBase64(deviceKey.key));
            json.addProperty("signature", toBase64(deviceKey.signature));
            // Only the first two certificates of this device's chain are sent, as Base64 strings.
            String[] certificateChain = toCertificateChain(deviceKey.chains);
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(certificateChain[0]);
            jsonArray.add(certificateChain[1]);
            json.add("certificateChain", jsonArray);
            body.add("publicKeyInfo", json);
            // encapKey and encapKeySignature are optional: without encapKeyInfo, both arguments
            // are null.
            FabricKey fabricKey = key.getFabricKeyManager().get(vo.sdid, fromBase64(vo.publicKey), fromBase64(vo.signature), toX509Certificates(vo.certificateChain), vo.encapKeyInfo != null ? fromBase64(vo.encapKeyInfo.encapKey) : null, vo.encapKeyInfo != null ? fromBase64(vo.encapKeyInfo.encapKeySignature) : null);
            body.addProperty("fabricKeyId", key.getFabricKeyManager().getId());
            body.addProperty("wrappedFabricKey", toBase64(fabricKey.wrappedFabricKey));
            // Added only when pqcWrappedKey is non-null, so the body has either three or four
            // properties.
            if (fabricKey.pqcWrappedKey != null) {
                body.addProperty("pqcWrappedFabricKey", toBase64(fabricKey.pqcWrappedKey));
            }
            context.payload = body.toString();
            context.api.execute(context, external);
        } catch (ScspException se) {
            throw rethrow(se);
        } catch (Exception e) {
            e.printStackTrace();
            throw rethrow(new ScspException(80000000, e.getMessage()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
