/*
 * Handles a service key request push by reading requesterSdid and serviceId from the push data. It
 * then asks ScspKps to share that service's key with the requesting device.
 */
package com.samsung.scsp.pam.kps.push;

import com.samsung.scsp.common.PushHandler;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.ScspKps;

class KpsServiceKeyRequestPushHandler implements PushHandler<ScspKps> {

    @Override
    public boolean handle(ScspKps kps, PushVo req) {
        // Kind 1 makes PushTaskSupplier call shareServiceKey, and Boolean.FALSE is passed to
        // FaultBarrier.get as the default.
        return (Boolean) FaultBarrier.get(new PushTaskSupplier(req, kps, 1), Boolean.FALSE).obj;
    }

    public static Boolean shareServiceKey(PushVo req, ScspKps kps) {
        String requesterDeviceId = req.data.get("requesterSdid").getAsString();
        String serviceId = req.data.get("serviceId").getAsString();
        kps.shareServiceKey(requesterDeviceId, serviceId);
        return true;
    }
}
