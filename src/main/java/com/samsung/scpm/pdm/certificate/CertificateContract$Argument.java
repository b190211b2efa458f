/*
 * Maps the lowercase argument names none, user, device and util to enum constants, each carrying a
 * numeric value from 0 to 3.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.common.UtilityFactory;

enum CertificateContract$Argument {
    NONE("none", 0),
    USER("user", 1),
    DEVICE("device", 2),
    UTIL("util", 3);

    final String name;
    final int value;

    CertificateContract$Argument(String str, int i) {
        this.name = str;
        this.value = i;
    }

    /**
     * Matching is exact and case-sensitive, so empty input or an unknown name such as "User"
     * yields NONE rather than null or an exception.
     */
    public static CertificateContract$Argument from(String str) {
        if (!UtilityFactory.get().empty.test(str)) {
            for (CertificateContract$Argument certificateContract$Argument : values()) {
                if (certificateContract$Argument.name.equals(str)) {
                    return certificateContract$Argument;
                }
            }
        }
        return NONE;
    }
}
