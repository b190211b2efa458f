/*
 * Builds a partial Device from the changed-field keys in a Bundle and tags the request with a
 * reason that names those fields. It then runs a DevicePatchTask under FaultBarrier with the
 * currently stored revision.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pdm.certificate.Device;
import com.samsung.scsp.pdm.certificate.ScspCertificate;


public final class DevicePatchFunction extends CertificateOperation {
    @Override
    public final Object apply(Object obj, Object obj2) {
        String str;
        ScspCertificate scspCertificate = (ScspCertificate) obj;
        Bundle bundle = (Bundle) obj2;
        CertificateContext certificateContext = CertificateContextHolder.context;
        int intValue = (Integer) certificateContext.preferences.revision.get();
        Device device = new Device();
        // Example: a bundle with device_name and model_code gives the reason
        // device_data_changed_deviceName_modelCode, while a bundle with only irk gives
        // device_data_changed_irk.
        if (bundle.containsKey("device_name")) {
            device.deviceName = bundle.getString("device_name");
            str = "device_data_changed_deviceName";
        } else {
            str = "device_data_changed";
        }
        if (bundle.containsKey("irk")) {
            device.irk = bundle.getString("irk");
            str = str.concat("_irk");
        }
        if (bundle.containsKey("bt_mac_address")) {
            device.btAddress = bundle.getString("bt_mac_address");
            str = str.concat("_btAddress");
        }
        if (bundle.containsKey("model_code")) {
            device.modelCode = bundle.getString("model_code");
            str = str.concat("_modelCode");
        }
        // This overwrites any reason already in the caller's bundle.
        bundle.putString("reason", str);
        // The same bundle goes to the task, which reads app_id, app_version, reason and
        // key_chain_type from it.
        return FaultBarrier.run(new DevicePatchTask(this, scspCertificate, device, intValue, bundle, certificateContext));
    }
}
