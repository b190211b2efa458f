/*
 * Fills, once when the class loads, three lookup tables for two named curves, wapip192v1 and
 * sm2p256v1. namedCurves maps h_2.c of each name to its domain. curveNames maps each domain back
 * to its name, and curveTypes maps each domain to a CurveType. toBigInteger reads a hex string as
 * a non-negative number.
 */
package crypto.curves2;

import ec.CurveDomain;

import crypto.curves.CurveType;

import encoding.HexCodec;

import java.math.BigInteger;
import java.util.Hashtable;

import org.bouncycastle.util.h_2;

public abstract class CurveRegistry {
    /**
     * Hashtable rejects null keys and values, so each StandardCurves domain must be non-null here
     * or the class fails to initialize.
     */
    public static final Hashtable namedCurves;
    public static final Hashtable curveTypes;
    public static final Hashtable curveNames;

    public static BigInteger toBigInteger(String hex) {
        // Signum 1 makes the bytes read as unsigned, so "ff" gives 255 rather than -1.
        return new BigInteger(1, HexCodec.decode(hex));
    }

    static {
        CurveType sm2p256v1Type = new CurveType(1);
        CurveType wapip192v1Type = new CurveType(2);
        namedCurves = new Hashtable();
        curveTypes = new Hashtable();
        curveNames = new Hashtable();

        CurveDomain wapip192v1Domain = StandardCurves.wapip192v1;
        namedCurves.put(h_2.c("wapip192v1"), wapip192v1Domain);
        curveNames.put(wapip192v1Domain, "wapip192v1");
        curveTypes.put(wapip192v1Domain, wapip192v1Type);

        CurveDomain sm2p256v1Domain = StandardCurves.sm2p256v1;
        namedCurves.put(h_2.c("sm2p256v1"), sm2p256v1Domain);
        curveNames.put(sm2p256v1Domain, "sm2p256v1");
        curveTypes.put(sm2p256v1Domain, sm2p256v1Type);
    }
}
