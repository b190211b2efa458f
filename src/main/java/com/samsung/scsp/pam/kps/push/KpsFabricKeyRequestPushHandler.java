/*
 * Handles a fabric key request push by reading requesterSdid from the push data and asking ScspKps
 * to share the fabric key with that device. The work runs through PushTaskSupplier kind 0.
 */
package com.samsung.scsp.pam.kps.push;

import com.samsung.scsp.common.PushHandler;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.ScspKps;

class KpsFabricKeyRequestPushHandler implements PushHandler<ScspKps> {

    @Override
    public boolean handle(ScspKps kps, PushVo req) {
        return (Boolean) FaultBarrier.get(new PushTaskSupplier(req, kps, 0), Boolean.FALSE).obj;
    }

    public static Boolean shareFabricKey(PushVo req, ScspKps kps) {
        String requesterDeviceId = req.data.get("requesterSdid").getAsString();
        kps.shareFabricKey(requesterDeviceId);
        return true;
    }
}
