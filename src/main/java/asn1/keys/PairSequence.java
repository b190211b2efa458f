/*
 * Holds two required CurveDomain values and an optional third, and converts between them and an
 * ASN.1 sequence. getInstance reads a sequence into the fields, and toASN1Primitive writes them
 * back, leaving the third out when it is null, so two-element input round-trips to two elements.
 */
package asn1.keys;

import asn1.CurveDomain;
import asn1.DefiniteSequence;
import asn1.EncodableObject;
import asn1.EncodableVector;
import asn1.PrimitiveObject;
import asn1.SequenceObject;

public final class PairSequence extends EncodableObject {

    public CurveDomain vp;
    public CurveDomain ksr;
    public CurveDomain ksw;

    public PairSequence() {
        // Empty Default Constructor
    }

    public PairSequence(CurveDomain curveDomain, CurveDomain curveDomain1) {
        this.vp = curveDomain;
        this.ksr = curveDomain1;
        this.ksw = null;
    }

    /**
     * Returns an existing PairSequence as it is and null for null; otherwise elements 0 and 1 fill
     * vp and ksr, a third fills ksw, and anything past the third is ignored; each element must
     * already be a CurveDomain or the cast throws.
     */
    public static PairSequence getInstance(Object obj) {
        if (obj instanceof PairSequence) {
            return (PairSequence) obj;
        }
        if (obj != null) {
            SequenceObject instance = SequenceObject.fromObject(obj);
            PairSequence result = new PairSequence();
            result.vp = (CurveDomain) instance.elementAt(0);
            result.ksr = (CurveDomain) instance.elementAt(1);
            if (instance.size() > 2) {
                result.ksw = (CurveDomain) instance.elementAt(2);
            }
            return result;
        }
        return null;
    }

    @Override
    public final PrimitiveObject toASN1Primitive() {
        EncodableVector vector = new EncodableVector(3);
        vector.add(this.vp);
        vector.add(this.ksr);
        CurveDomain curveDomain = this.ksw;
        if (curveDomain != null) {
            vector.add(curveDomain);
        }
        DefiniteSequence seq = new DefiniteSequence(vector);
        seq.cachedLength = -1;
        return seq;
    }
}
