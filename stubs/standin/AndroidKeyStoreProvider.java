// Stand-in for the device's "AndroidKeyStore" JCA provider, which Robolectric does not have. The
// host installs it as the device's system does; keys live in memory for the process, and the work
// is the JDK's own AES, RSA and EC, so what is encrypted decrypts. Generated key pairs get a
// certificate chain made with Bouncy Castle (self-signed, or, with an attestation challenge, signed
// by an in-memory attestation root), and wrapped keys (Android's SecureKeyWrapper) are unwrapped
// with the named wrapping key.
package standin;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.WrappedKeyEntry;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.math.BigInteger;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
    static final Map<String, Certificate[]> CHAINS = new ConcurrentHashMap<>();
    static final Map<String, Certificate> CERTS = new ConcurrentHashMap<>();
    /** EC work goes to Bouncy Castle: the JDK's EC is not reachable inside the test sandbox. */
    static final Provider BC = new BouncyCastleProvider();
    /** Android Keymaster's OID for the attestation record in a certificate. */
    static final String ATTESTATION_OID = "1.3.6.1.4.1.11129.2.1.17";

    private AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in of the device key store");
        // Only these services are registered, whereas Android's AndroidKeyStore provider also
        // offers HMAC key generators and key factories.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("Cipher.AES/CBC/PKCS7Padding", AesCbcPkcs7.class.getName());
        put("KeyPairGenerator.RSA", RsaPairGenerator.class.getName());
        put("KeyPairGenerator.EC", EcPairGenerator.class.getName());
    }

    /** Registers the provider once, as the device's system does before the app starts. */
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return CHAINS.get(alias);
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = CHAINS.get(alias);
            return chain != null ? chain[0] : CERTS.get(alias);
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Gives a fresh date on every call, whereas Android's key store gives the time the
            // entry was made.
            return engineContainsAlias(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            engineDeleteEntry(alias);
            KEYS.put(alias, key);
            if (chain != null) {
                CHAINS.put(alias, chain);
            }
        }

        @Override
        public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection)
                throws KeyStoreException {
            // The protection parameter is ignored, so a KeyProtection's purposes and other limits
            // are not kept, whereas Android's key store stores them with an imported key and
            // enforces them.
            if (entry instanceof KeyStore.SecretKeyEntry) {
                engineSetKeyEntry(alias, ((KeyStore.SecretKeyEntry) entry).getSecretKey(), null, null);
            } else if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry pair = (KeyStore.PrivateKeyEntry) entry;
                engineSetKeyEntry(alias, pair.getPrivateKey(), null, pair.getCertificateChain());
            } else if (entry instanceof KeyStore.TrustedCertificateEntry) {
                engineSetCertificateEntry(alias, ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate());
            } else if (entry instanceof WrappedKeyEntry) {
                engineSetKeyEntry(alias, unwrap((WrappedKeyEntry) entry), null, null);
            } else {
                throw new KeyStoreException("unsupported entry " + entry);
            }
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Key key = KEYS.get(alias);
            if (key instanceof PrivateKey) {
                return new KeyStore.PrivateKeyEntry((PrivateKey) key, CHAINS.get(alias));
            }
            if (key instanceof SecretKey) {
                return new KeyStore.SecretKeyEntry((SecretKey) key);
            }
            Certificate cert = CERTS.get(alias);
            return cert == null ? null : new KeyStore.TrustedCertificateEntry(cert);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            engineDeleteEntry(alias);
            CERTS.put(alias, cert);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
            CHAINS.remove(alias);
            CERTS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            Set<String> aliases = new TreeSet<>(KEYS.keySet());
            aliases.addAll(CERTS.keySet());
            return Collections.enumeration(aliases);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias) || CERTS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size() + CERTS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return CERTS.containsKey(alias);
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            // Always null here, whereas Android's key store searches its entries for the
            // certificate and gives its alias.
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        /**
         * Opens Android's SecureKeyWrapper: SEQUENCE { version, encryptedTransportKey,
         * initializationVector, keyDescription, encryptedKey, tag }. The transport key is decrypted
         * with the wrapping key's private key, then the key with AES-GCM over the key description.
         */
        private static SecretKey unwrap(WrappedKeyEntry entry) throws KeyStoreException {
            try {
                Key wrappingKey = KEYS.get(entry.getWrappingKeyAlias());
                if (!(wrappingKey instanceof PrivateKey)) {
                    throw new KeyStoreException("no wrapping key " + entry.getWrappingKeyAlias());
                }
                ASN1Sequence wrapper = ASN1Sequence.getInstance(entry.getWrappedKeyBytes());
                Cipher rsa = Cipher.getInstance(entry.getTransformation());
                rsa.init(Cipher.DECRYPT_MODE, wrappingKey, entry.getAlgorithmParameterSpec());
                byte[] transportKey = rsa.doFinal(octets(wrapper, 1));
                Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
                gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(transportKey, "AES"),
                        new GCMParameterSpec(128, octets(wrapper, 2)));
                gcm.updateAAD(wrapper.getObjectAt(3).toASN1Primitive().getEncoded("DER"));
                gcm.update(octets(wrapper, 4));
                // The result is always taken as AES, and the key description serves only as
                // authenticated GCM data, whereas Android's key store reads the key's algorithm
                // and limits from that description.
                return new SecretKeySpec(gcm.doFinal(octets(wrapper, 5)), "AES");
            } catch (KeyStoreException e) {
                throw e;
            } catch (Exception e) {
                throw new KeyStoreException("cannot unwrap the key", e);
            }
        }

        private static byte[] octets(ASN1Sequence sequence, int index) {
            return ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets();
        }
    }

    /** The in-memory attestation root that signs the chains of attested key pairs. */
    static final class AttestationRoot {
        static final KeyPair PAIR;
        static final X509Certificate CERT;

        static {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
                generator.initialize(256);
                PAIR = generator.generateKeyPair();
                X500Name name = new X500Name("CN=Key Attestation Root (stand-in)");
                CERT = sign(new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(0L),
                        new Date(4102444800000L), name, PAIR.getPublic()), PAIR.getPrivate());
            } catch (Exception e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    static X509Certificate sign(JcaX509v3CertificateBuilder builder, PrivateKey signer) throws Exception {
        String algorithm = signer instanceof RSAKey ? "SHA256withRSA" : "SHA256withECDSA";
        return new JcaX509CertificateConverter().setProvider(BC)
                .getCertificate(builder.build(new JcaContentSignerBuilder(algorithm).setProvider(BC).build(signer)));
    }

    /**
     * Key pairs made from a KeyGenParameterSpec. The pair is stored under the spec's alias with a
     * chain: one self-signed certificate, or, when the spec carries an attestation challenge, a
     * certificate holding the challenge signed by the attestation root, then the root.
     */
    abstract static class PairGenerator extends KeyPairGeneratorSpi {
        private final String algorithm;
        private final int defaultSize;
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        PairGenerator(String algorithm, int defaultSize) {
            this.algorithm = algorithm;
            this.defaultSize = defaultSize;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // Only the alias, key size and certificate fields of the spec are used; its purposes,
            // block modes, paddings and user-authentication settings are ignored, whereas
            // Android's key store refuses any use they do not allow.
            this.spec = (KeyGenParameterSpec) params;
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = "EC".equals(algorithm)
                        ? KeyPairGenerator.getInstance(algorithm, BC) : KeyPairGenerator.getInstance(algorithm);
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : defaultSize, random);
                KeyPair pair = generator.generateKeyPair();
                X500Name subject = X500Name.getInstance(spec.getCertificateSubject().getEncoded());
                byte[] challenge = spec.getAttestationChallenge();
                Certificate[] chain;
                if (challenge == null) {
                    chain = new Certificate[]{sign(builder(subject, subject, pair), pair.getPrivate())};
                } else {
                    JcaX509v3CertificateBuilder builder = builder(
                            X500Name.getInstance(AttestationRoot.CERT.getSubjectX500Principal().getEncoded()), subject, pair);
                    // The extension holds only a sequence with the challenge, whereas on a device
                    // it is the full key description (attestation version, security levels,
                    // challenge, authorization lists), so code that parses that record cannot read
                    // this one.
                    builder.addExtension(new ASN1ObjectIdentifier(ATTESTATION_OID), false,
                            new DERSequence(new DEROctetString(challenge)));
                    chain = new Certificate[]{sign(builder, AttestationRoot.PAIR.getPrivate()), AttestationRoot.CERT};
                }
                // The stored private key is the JDK's or Bouncy Castle's own, and its encoding can
                // be read, whereas a private key from Android's key store gives null from
                // getEncoded.
                new Store().engineSetKeyEntry(spec.getKeystoreAlias(), pair.getPrivate(), null, chain);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException("cannot generate the key pair", e);
            }
        }

        private JcaX509v3CertificateBuilder builder(X500Name issuer, X500Name subject, KeyPair pair) {
            return new JcaX509v3CertificateBuilder(issuer, spec.getCertificateSerialNumber(),
                    spec.getCertificateNotBefore(), spec.getCertificateNotAfter(), subject, pair.getPublic());
        }
    }

    public static final class RsaPairGenerator extends PairGenerator {
        public RsaPairGenerator() {
            super("RSA", 2048);
        }
    }

    public static final class EcPairGenerator extends PairGenerator {
        public EcPairGenerator() {
            super("EC", 256);
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            this.spec = (KeyGenParameterSpec) params;
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Any size is taken here, whereas Android's key store accepts only 128, 192 or 256
            // bits for AES.
            int size = spec.getKeySize() > 0 ? spec.getKeySize() : 256;
            byte[] bytes = new byte[size / 8];
            random.nextBytes(bytes);
            // This key hands out its raw bytes through getEncoded, whereas a key from Android's
            // key store gives null there because its material never leaves the store.
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    /** AES/CBC with PKCS#7 padding, which for AES's 16-byte blocks is the JDK's PKCS5Padding. */
    public static final class AesCbcPkcs7 extends CipherSpi {
        private final Cipher cipher;

        public AesCbcPkcs7() throws Exception {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return cipher.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return cipher.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return cipher.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            cipher.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            // An IV that the caller supplies for encryption is accepted, whereas Android's key
            // store refuses one when the key requires randomized encryption (the default) and
            // picks its own.
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return cipher.update(input, offset, len);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException {
            return cipher.update(input, offset, len, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, len);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, len, output, outputOffset);
        }
    }
}
