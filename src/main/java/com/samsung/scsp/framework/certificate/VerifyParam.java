/*
 * Input checks for ScspCertificate that throw ScspException before a request is built; each
 * returns normally when its input is acceptable.
 */
package com.samsung.scsp.framework.certificate;

import android.text.TextUtils;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.util.StringUtil;

class VerifyParam {
    static void checkGenerateCertificate(String pkcs10, String keyChainId)
            throws ScspException {

        checkKeyChainType(keyChainId);

        if (TextUtils.isEmpty(pkcs10)) {
            throw new ScspException(80000000, "PKCS10 is null or empty. {" + pkcs10 + "}");
        }
    }

    static void checkKeyChainType(String keyChainId) throws ScspException {
        // KC01, the name of TYPE_01, is the only keychain id accepted; any other gets a code
        // distinct from the other checks.
        if (!StringUtil.equals(keyChainId, KeyChainType.TYPE_01.name)) {
            throw new ScspException(80300000, "Not support your chain type. {" + keyChainId + "}");
        }
    }

    static void checkPatchDevice(Device device, int revision, String keyChainId)
            throws ScspException {
        checkKeyChainType(keyChainId);

        if (device == null) {
            throw new ScspException(80000000, "device to be patched is null.");
        }

        // Fails only when all four fields are empty; one non-empty field, such as a deviceName
        // alone, is enough.
        if (StringUtil.isEmpty(device.deviceName)
                && StringUtil.isEmpty(device.irk)
                && StringUtil.isEmpty(device.btAddress)
                && StringUtil.isEmpty(device.modelCode)) {
            throw new ScspException(80000000, "patch values are invalid. {" + device.toString() + "}");
        }

        // Zero and negative revisions are rejected, so 1 is the smallest accepted value.
        if (revision <= 0) {
            throw new ScspException(80000000, "revision is invalid. {" + revision + "}");
        }
    }
}
