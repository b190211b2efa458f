/*
 * Holds the one CertificateContext whose lock every certificate path shares.
 */
package com.samsung.scpm.pdm.certificate;

public abstract class CertificateContextHolder {
    public static final CertificateContext context = new CertificateContext();
}
