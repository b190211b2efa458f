/*
 * Holds the one CertificateApiManager used by the certificate call paths.
 */
package com.samsung.scpm.pdm.certificate;

public abstract class CertificateManagers {
    public static final CertificateApiManager apiManager = new CertificateApiManager();
}
