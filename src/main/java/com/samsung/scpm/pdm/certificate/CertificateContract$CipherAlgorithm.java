/*
 * Maps the cipher names none, aes128 and aes256 to enum constants carrying the values 0 to 2.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.common.UtilityFactory;

enum CertificateContract$CipherAlgorithm {
    NONE("none", 0),
    AES128("aes128", 1),
    AES256("aes256", 2);

    final String name;
    final int value;

    CertificateContract$CipherAlgorithm(String str, int i) {
        this.name = str;
        this.value = i;
    }

    /**
     * Looks up by exact, case-sensitive name. Empty or unrecognised input, for example "AES256",
     * falls back to NONE instead of failing.
     */
    public static CertificateContract$CipherAlgorithm from(String str) {
        if (!UtilityFactory.get().empty.test(str)) {
            for (CertificateContract$CipherAlgorithm certificateContract$CipherAlgorithm : values()) {
                if (certificateContract$CipherAlgorithm.name.equals(str)) {
                    return certificateContract$CipherAlgorithm;
                }
            }
        }
        return NONE;
    }
}
