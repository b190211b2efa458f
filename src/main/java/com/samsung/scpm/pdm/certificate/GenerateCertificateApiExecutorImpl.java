/*
 * Builds a Device from the request bundle: the Bluetooth address, the IRK bytes Base64-encoded
 * through the shared utility, and the model code. A request missing the address or the IRK is
 * rejected with a 70000000 Result. Otherwise the certificate request runs as a CertificateWorkItem
 * under FaultBarrier, and its Result is returned. apply is the untyped entry point and simply
 * casts into generateCertificate.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.util.DeviceUtil;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pdm.certificate.Device;
import com.samsung.scsp.pdm.certificate.ScspCertificate;

public final class GenerateCertificateApiExecutorImpl extends CertificateOperation {

    public final Logger logger = Logger.get("GenerateCertificateApiExecutorImpl");

    public final Result generateCertificate(ScspCertificate scspCertificate, Bundle param) {
        logger.i("execute");
        Device device = new Device();
        device.btAddress = param.getString("bt_mac_address");
        // The IRK key is optional in the bundle, but without it device.irk stays null and the
        // check below rejects the request.
        if (param.containsKey("irk")) {
            device.irk = UtilityFactory.get().base64.apply(param.getByteArray("irk"));
        }
        device.modelCode = DeviceUtil.getModelCode();

        if (StringUtil.isEmpty(device.btAddress) || StringUtil.isEmpty(device.irk)) {
            // Each "empty?" flag in the message reports only whether the field is null, so a
            // non-null empty string prints false.
            return new Result(70000000, "There is no BT Address(empty? " + (device.btAddress == null) + ") or IRK(empty? " + (device.irk == null) + ").");
        }

        return FaultBarrier.run(new CertificateWorkItem(this, scspCertificate, device, param, 1));
    }

    @Override
    public final Object apply(Object scspCertificate, Object param) {
        // Arguments of the wrong types fail here with ClassCastException.
        return generateCertificate((ScspCertificate) scspCertificate, (Bundle) param);
    }
}
