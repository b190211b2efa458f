/*
 * Runs one cipher step from a key source, IV and input, returning the output bytes in the
 * Response.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.error.Response;

public interface CryptoOperation {
    Response perform(CertificateWorkItem certificateWorkItem, byte[] iv, byte[] input);
}
