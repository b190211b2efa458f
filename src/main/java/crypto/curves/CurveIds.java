/*
 * Holds the one curve identifier that the curve registry registers.
 */
package crypto.curves;

import asn1.CurveDomain;

public interface CurveIds {
    CurveDomain oid = new CurveDomain("1.2.250.1.223.101.256.1");
}
