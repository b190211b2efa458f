/*
 * Checks the DER writer against Bouncy Castle. A sequence signed with a fresh RSA key must parse
 * into info, algorithm and signature, verify under SHA256withRSA, and have its parts re-encode
 * byte for byte after DerParser reads them. The second test pins the layouts of long-form lengths
 * and object identifiers. Every check goes through encode, which writes an element into a byte
 * buffer via KeyStoreAdapter.
 */
package app.der;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.keystore.KeyStoreAdapter;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

import javax.security.auth.x500.X500Principal;

public class SignedRsaSequenceTest {
    private static byte[] encode(DerElement element) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element.encode(new KeyStoreAdapter(2, out));
        return out.toByteArray();
    }

    @Test
    public void signedSequenceRoundTripsThroughTheParser() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Principal subject = new X500Principal("CN=device, O=Example Corp, OU=CSP, C=KR");

        SignedRsaSequence signed = new SignedRsaSequence(subject, pair.getPublic(), pair.getPrivate());
        byte[] encoded = encode(signed);
        // The length reported before writing must equal the number of bytes actually written.
        assertEquals(signed.encodedLength(), encoded.length);

        // SEQUENCE { info, algorithm, BIT STRING signature }, info being SEQUENCE { 0, subject, key }.
        ASN1Sequence certificate = ASN1Sequence.getInstance(encoded);
        ASN1Sequence info = ASN1Sequence.getInstance(certificate.getObjectAt(0));
        assertArrayEquals(subject.getEncoded(), info.getObjectAt(1).toASN1Primitive().getEncoded());
        assertArrayEquals(pair.getPublic().getEncoded(), info.getObjectAt(2).toASN1Primitive().getEncoded());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pair.getPublic());
        // Only the encoded info is signed, so verifying over exactly those bytes checks what the
        // signature covers.
        verifier.update(info.getEncoded());
        assertTrue(verifier.verify(ASN1BitString.getInstance(certificate.getObjectAt(2)).getOctets()));

        // The parser reads back what the sequence is built from: the name, the key and the
        // algorithm identifier, each encoding again to the same bytes.
        byte[] algorithm = certificate.getObjectAt(1).toASN1Primitive().getEncoded();
        for (byte[] part : new byte[][]{subject.getEncoded(), pair.getPublic().getEncoded(), algorithm}) {
            // nextElement reads the first element of each part, and writing it back must reproduce
            // the input exactly.
            assertArrayEquals(part, encode(new DerParser(part).nextElement()));
        }
    }

    @Test
    public void longFormLengthsAndOidsEncode() {
        // 300 content bytes take the long form 82 01 2C; 1.2.840 packs into 2A 86 48.
        DerPrimitive big = new DerPrimitive(19, new byte[300]);
        // 300 is 0x012C and exceeds 127, so the length needs two bytes after 0x82. Only the first
        // four bytes are compared because the rest is zero content.
        assertArrayEquals(new byte[]{19, (byte) 0x82, 0x01, 0x2C}, Arrays.copyOf(encode(big), 4));
        // The first two arcs combine as 1*40+2 = 42 = 0x2A. 840 = 6*128+72 splits into 0x86 (6
        // with the continuation bit set) and 0x48, which gives length 3 after tag 6.
        assertArrayEquals(new byte[]{6, 3, 0x2A, (byte) 0x86, 0x48}, encode((DerElement) OidEncoder.oidEncoder.apply("1.2.840")));
    }
}
