/*
 * Base for the operations that runCertificateOperation applies to the SDK certificate object and
 * the request bundle.
 */
package com.samsung.scpm.pdm.certificate;

import java.util.function.BiFunction;

public abstract class CertificateOperation implements BiFunction {
}
