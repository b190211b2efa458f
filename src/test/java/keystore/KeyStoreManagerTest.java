/*
 * Tests KeyStoreManager against the Android key store as Robolectric provides it. It covers
 * generating the device key pair with its certificate chain, storing an AES secret key, and what
 * getters return when no key exists. Each test calls Host.context() before building a manager.
 * deleteKeys removes the device key pair and the server certificate alias alike, so tests do not
 * depend on each other's leftovers.
 */
package keystore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreManagerTest {
    /**
     * Alias under which generateKeyPair stores the device key pair and its certificate.
     */
    private static final String DEVICE_KEY = "com.samsung.android.scpm_DEVICE_KEY_PAIR";

    @Test
    public void deviceKeyPairHasItsPublicPartAndCertificateChain() throws Exception {
        Host.context();
        KeyStoreManager manager = new KeyStoreManager(6);
        manager.generateKeyPair("device-1");

        assertTrue(manager.hasKey(DEVICE_KEY));
        X509Certificate certificate = (X509Certificate) manager.getCertificate(DEVICE_KEY);
        // The subject's CN is the id given to generateKeyPair.
        assertTrue(certificate.getSubjectX500Principal().getName().startsWith("CN=device-1,O=Example Corp"));
        // The chain read straight from the store starts with the same certificate, and the leaf
        // verifies against the last entry's public key.
        Certificate[] chain = KeyStoreManager.openKeyStore().getCertificateChain(DEVICE_KEY);
        assertEquals(certificate, chain[0]);
        certificate.verify(chain[chain.length - 1].getPublicKey());

        // The private key signs and the certificate's public part verifies.
        byte[] data = "device".getBytes(StandardCharsets.UTF_8);
        // Signing with the stored private key and verifying with the certificate's public key
        // shows that the two belong to one pair.
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(manager.getPrivateKey());
        signer.update(data);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(certificate.getPublicKey());
        verifier.update(data);
        assertTrue(verifier.verify(signer.sign()));

        // A second alias is stored so the test can show that deleteKeys removes it too, not just
        // the device pair.
        manager.setCertificate("com.samsung.android.scpm_SERVER_CERT", certificate);
        manager.deleteKeys();
        assertFalse(manager.hasKey(DEVICE_KEY));
        assertFalse(manager.hasKey("com.samsung.android.scpm_SERVER_CERT"));
    }

    @Test
    public void storedSecretKeyEncryptsAndDecrypts() throws Exception {
        Host.context();
        KeyStoreManager manager = new KeyStoreManager(6);
        String alias = "com.samsung.android.scpm_USER_AES_256_test";
        // A 32-byte AES key is stored under the alias; the test checks only that it round-trips
        // through encryption.
        manager.setSecretKey(alias, new SecretKeySpec(new byte[32], "AES"));

        // The key is read back as a SecretKeyEntry with no protection parameter.
        SecretKey key = ((KeyStore.SecretKeyEntry) KeyStoreManager.openKeyStore().getEntry(alias, null)).getSecretKey();
        // AES-GCM with a 12-byte IV and a 128-bit tag; the same IV is used for decryption.
        byte[] iv = new byte[12];
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal("secret".getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
        assertArrayEquals("secret".getBytes(StandardCharsets.UTF_8), cipher.doFinal(sealed));
    }

    @Test
    public void missingDeviceKeyHasNoPrivateKey() throws Exception {
        Host.context();
        KeyStoreManager manager = new KeyStoreManager(6);
        // Keys are deleted first so the alias is missing whatever earlier tests stored.
        manager.deleteKeys();
        // getEntry gives null for the missing alias, and so does getPrivateKey.
        assertNull(manager.getPrivateKey());
        // A newly built manager also returns null for the certificate of the missing alias.
        assertEquals(null, new KeyStoreManager(6).getCertificate(DEVICE_KEY));
    }
}
