/*
 * Fills three shared static tables once, when the class loads, so that a key made from the curve's
 * name maps to its identifier, and that identifier maps back to its name and to its curve
 * parameters.
 */
package crypto.curves;

import asn1.CurveDomain;

import java.util.Hashtable;

import org.bouncycastle.util.h_2;

public abstract class CurveRegistry {

    public static final Hashtable curvesByName = new Hashtable();

    public static final Hashtable paramsByCurve = new Hashtable();
    public static final Hashtable namesByCurve = new Hashtable();

    static {
        CurveType curve = new CurveType(0);
        CurveDomain id = CurveIds.oid;
        curvesByName.put(h_2.c("FRP256v1"), id);
        namesByCurve.put(id, "FRP256v1");
        paramsByCurve.put(id, curve);
    }
}
