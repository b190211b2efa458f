/*
 * Holds a static map from call argument to CryptoExecutor, filled with a single USER entry at
 * class load, plus a helper that finds the first unexpired AES key.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.pdm.certificate.AesKey;

import java.util.HashMap;

public abstract class CryptoExecutorMap {
    public static final HashMap executors;

    // Index of the first key that has not expired yet, or -1
    public static int access(AesKey[] aesKeyArr) {
        if (aesKeyArr != null) {
            for (int i = 0; i < aesKeyArr.length; i++) {
                // The expiry must be strictly later than now: a key expiring at 1000 ms is skipped
                // when the clock reads 1000.
                if (aesKeyArr[i].expireTime > System.currentTimeMillis()) {
                    return i;
                }
            }
        }
        return -1;
    }

    static {
        HashMap hashMap = new HashMap();
        executors = hashMap;
        Logger logger = Logger.get("CryptoExecutorMap");
        hashMap.put(CertificateContract$Argument.USER, new UserCryptoExecutor(logger));
    }
}
