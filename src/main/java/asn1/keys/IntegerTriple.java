/*
 * Wraps three integers and encodes them, behind a fixed leading integer of 1024, as a four-element
 * definite-length ASN.1 sequence whose element order is keySize, macSize, AESBlockSize.
 */
package asn1.keys;

import asn1.DefiniteSequence;
import asn1.EncodableObject;
import asn1.EncodableVector;
import asn1.IntegerObject;
import asn1.PrimitiveObject;

import java.math.BigInteger;

public final class IntegerTriple extends EncodableObject {
    public final IntegerObject AESBlockSize;
    public final IntegerObject keySize;
    public final IntegerObject macSize;

    /**
     * Arguments map in order to keySize, macSize and AESBlockSize, which is also the order they
     * take in the encoded sequence after the leading 1024.
     */
    public IntegerTriple(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3) {
        this.keySize = new IntegerObject(bigInteger);
        this.macSize = new IntegerObject(bigInteger2);
        this.AESBlockSize = new IntegerObject(bigInteger3);
    }

    @Override
    public final PrimitiveObject toASN1Primitive() {
        EncodableVector vector = new EncodableVector(4);
        vector.add(new IntegerObject(1024));
        vector.add(this.keySize);
        vector.add(this.macSize);
        vector.add(this.AESBlockSize);
        DefiniteSequence seq = new DefiniteSequence(vector);
        seq.cachedLength = -1;
        return seq;
    }
}
