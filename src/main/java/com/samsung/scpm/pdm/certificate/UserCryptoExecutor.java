/*
 * CryptoExecutor variant holding the logger that kind-0 key lookup in CertificateWorkItem writes
 * to.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.error.Logger;

public final class UserCryptoExecutor extends CryptoExecutor {

    public final Logger userLogger;

    public UserCryptoExecutor(Logger logger) {
        this.userLogger = logger;
    }
}
