/*
 * Wraps the certificate array as a Serializable; the array is held as given, so later changes to
 * it show through mCertChain.
 */
package com.samsung.android.kmxservice.sdk.e2ee.data;

import java.io.Serializable;
import java.security.cert.X509Certificate;

/**
 * A certificate chain as it travels in a bundle to and from the KMX service, leaf first.
 */
public final class KmxCertChainData implements Serializable {
    public final X509Certificate[] mCertChain;

    public KmxCertChainData(X509Certificate[] certChain) {
        this.mCertChain = certChain;
    }
}
