/*
 * Builds and signs a DER SEQUENCE of three parts. The first is an inner SEQUENCE of INTEGER 0, the
 * subject name and the public key info. The second is an algorithm SEQUENCE of the SHA256withRSA
 * OID and NULL, and the third is a BIT STRING holding the SHA256withRSA signature over the encoded
 * inner SEQUENCE.
 */
package app.der;

import app.keystore.KeyStoreAdapter;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.HashMap;

import javax.security.auth.x500.X500Principal;

public final class SignedRsaSequence extends DerSequence {
    /**
     * Maps signature algorithm names to OID elements; only SHA256withRSA is looked up here.
     */
    public static final HashMap signatureAlgorithms;

    public static final DerElement zeroVersion;

    public SignedRsaSequence(X500Principal subjectDN, PublicKey publicKey, PrivateKey privateKey) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        super(16);
        // Re-parsing the encoded name and key into element trees lets them nest as children. This
        // works only if every tag inside them is one that DerParser registers, since any other tag
        // yields null.
        DerElement subjectDName = new DerParser(subjectDN.getEncoded()).nextElement();
        DerElement publicKeyInfo = new DerParser(publicKey.getEncoded()).nextElement();
        DerSequence tbsCertificate = new DerSequence(16, zeroVersion, subjectDName, publicKeyInfo);
        DerElement nullParams = new DerPrimitive(5, new byte[0]);
        DerElement algorithmSignature = new DerSequence(16, (DerElement) signatureAlgorithms.get("SHA256withRSA"), nullParams);
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initSign(privateKey);
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        // The signature covers exactly these bytes, so the inner sequence must not change after
        // this point.
        tbsCertificate.encode(new KeyStoreAdapter(2, info));
        rsa.update(info.toByteArray());
        // The elements are added in this order, so the output lists the inner sequence, then the
        // algorithm, then the signature.
        addElement(tbsCertificate);
        addElement(algorithmSignature);
        byte[] rawSignature = rsa.sign();
        byte[] signatureWithPadding = new byte[rawSignature.length + 1];
        signatureWithPadding[0] = 0; // Leading zero byte padding for bit string
        System.arraycopy(rawSignature, 0, signatureWithPadding, 1, rawSignature.length);
        addElement(new DerPrimitive(3, signatureWithPadding));
    }

    static {
        DerEncoder oid = OidEncoder.oidEncoder;
        DerElement oid_signSHA256withRSA = (DerElement) oid.apply("1.2.840.113549.1.1.11");
        DerElement oid_signSHA384withRSA = (DerElement) oid.apply("1.2.840.113549.1.1.12");
        DerElement oid_signSHA512withRSA = (DerElement) oid.apply("1.2.840.113549.1.1.13");
        DerElement oid_signSHA224withRSA = (DerElement) oid.apply("1.2.840.113549.1.1.14");

        signatureAlgorithms = new HashMap();
        signatureAlgorithms.put("SHA224withRSA", oid_signSHA224withRSA);
        signatureAlgorithms.put("SHA256withRSA", oid_signSHA256withRSA);
        signatureAlgorithms.put("SHA384withRSA", oid_signSHA384withRSA);
        signatureAlgorithms.put("SHA512withRSA", oid_signSHA512withRSA);
        // INTEGER 0 is encoded as the single content byte 0x00.
        zeroVersion = new DerPrimitive(2, BigInteger.valueOf(0L).toByteArray());
    }
}
