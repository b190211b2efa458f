/*
 * Bundle with result code 90000000, returned when a certificate task fails or names an unknown
 * argument.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.error.Result;

public abstract class CertificateDefaults {
    public static final Bundle unknownErrorBundle = new Result(90000000, "Unknown Error").bundle();
}
