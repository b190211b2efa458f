/*
 * Holds one device's certificate-related details, which CertificateTask reads and writes as JSON
 * with Gson. toBundle converts them into a Bundle with snake_case keys.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.samsung.scsp.common.UtilityFactory;

import java.util.Base64;

@Keep
public class DeviceDetails {
    String aes128Key;
    String aes256Key;
    String btAddress;
    long createTime;
    String deviceData;
    String deviceModel;
    String deviceName;
    String deviceType;
    String irk;
    long keyExpireTime;
    String modelCode;

    public Bundle toBundle() {
        Bundle bundle = UtilityFactory.get().bundle.get();
        bundle.putString("device_model", this.deviceModel);
        bundle.putString("device_name", this.deviceName);
        bundle.putString("device_type", this.deviceType);
        bundle.putString("device_data", this.deviceData);
        bundle.putString("bt_mac_address", this.btAddress);
        String str = this.irk;
        if (str != null) {
            // The IRK is stored as Base64 text and the MIME decoder tolerates line breaks. A null
            // IRK leaves the key absent, while other null strings are still put as null.
            bundle.putByteArray("irk", Base64.getMimeDecoder().decode(str));
        }
        bundle.putString("model_code", this.modelCode);
        bundle.putString("hash_aes128", this.aes128Key);
        bundle.putString("hash_aes256", this.aes256Key);
        bundle.putLong("key_expire_time", this.keyExpireTime);
        bundle.putLong("create_time", this.createTime);
        return bundle;
    }
}
