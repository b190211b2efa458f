/*
 * Encrypts and decrypts byte arrays with AES-GCM, using a secret key kept in the Android key store
 * and created there on first use. Encryption puts a fresh 12-byte IV in front of the ciphertext.
 * Decryption first reads such a prefix, and if authentication fails or the input is too short, it
 * retries with an IV kept in preferences, generating and saving one if none is stored. Each step
 * runs under FaultBarrier with a null default, so callers receive null instead of an exception.
 * Static helpers expose the key, IV and parse steps to this package's task classes.
 */
package com.samsung.scsp.plugin.account;

import android.os.Build;
import android.security.keystore.KeyProtection;

import androidx.annotation.RequiresApi;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RequiresApi(api = Build.VERSION_CODES.N)
class ScspPluginCipher {
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String AES = "AES/GCM/NoPadding";
    private static final String KEY_ALIAS = "SCSP_AES_KEY";
    /**
     * GCM tag length in bits. As bytes (16) it sets, together with IV_LENGTH, the minimum size of
     * input that can carry an IV prefix.
     */
    private static final int LENGTH = 128;
    private static final int IV_LENGTH = 12;

    public ScspPluginCipher() {}

    public byte[] encrypt(byte[] data) {
        return (byte[]) FaultBarrier.get(() -> this.init(1, data), null).obj;
    }

    public byte[] decrypt(byte[] data) {
        return (byte[]) FaultBarrier.get(() -> this.init(2, data), null).obj;
    }

    /**
     * Mode 1 equals Cipher.ENCRYPT_MODE and mode 2 equals Cipher.DECRYPT_MODE. init adds a
     * FaultBarrier layer around run, and encrypt and decrypt add one more.
     */
    private byte[] init(int mode, byte[] data) {
        return (byte[]) FaultBarrier.get(() -> this.run(mode, data), null).obj;
    }

    private byte[] run(int mode, byte[] data) throws Exception {
        // Loads the key, creating it when the alias is missing. A null key ends the operation with
        // null.
        SecretKey secretKey = this.getSecretKey();
        if (secretKey == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(AES);
        if (mode == Cipher.ENCRYPT_MODE) {
            // A new random IV is made for each encryption, so the output is 12 IV bytes followed
            // by the ciphertext and a 16-byte tag. For example, 5 plaintext bytes give 12 + 5 + 16
            // = 33 bytes.
            byte[] iv = this.generateIv();
            if (iv == null) {
                return null;
            }
            cipher.init(mode, secretKey, new GCMParameterSpec(LENGTH, iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] output = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, output, 0, iv.length);
            System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);
            return output;
        }

        // Only input of at least 12 + 128 / 8 = 28 bytes can hold both an IV prefix and a tag.
        // Shorter input goes straight to the stored-IV path.
        if (data.length >= IV_LENGTH + LENGTH / 8) {
            try {
                // Takes the first 12 bytes as the IV and decrypts the remaining bytes.
                cipher.init(mode, secretKey, new GCMParameterSpec(LENGTH, data, 0, IV_LENGTH));
                return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            } catch (AEADBadTagException e) {
                // Data written with the stored IV carries no IV prefix.
            }
        }

        // getIV returns the IV kept in preferences, or generates and saves one when none is
        // stored.
        byte[] iv = this.getIV();
        if (iv != null) {
            cipher.init(mode, secretKey, new GCMParameterSpec(LENGTH, iv));
            return cipher.doFinal(data);
        }

        return null;
    }

    private byte[] getIV() {
        return (byte[]) FaultBarrier.get(this::loadIv, null).obj;
    }

    // Reuses the stored IV, or generates and stores a new one.
    private byte[] loadIv() {
        // Preferences store the IV as Arrays.toString text. An empty value means no IV has been
        // saved yet.
        if (!StringUtil.isEmpty(ScspAccountPluginPreferences.get().iv.get())) {
            return this.convertBytes(ScspAccountPluginPreferences.get().iv.get());
        }
        byte[] iv = this.generateIv();
        if (iv != null) {
            // Saved in the same Arrays.toString form that parseBytes reads back.
            ScspAccountPluginPreferences.get().iv.accept(Arrays.toString(iv));
        }
        return iv;
    }

    public byte[] convertBytes(String byteArrayString) {
        return (byte[]) FaultBarrier.get(() -> parseByteArray(byteArrayString), null).obj;
    }

    private byte[] generateIv() {
        return (byte[]) FaultBarrier.get(ScspPluginCipher::createIv, null).obj;
    }

    private SecretKey getSecretKey() {
        return (SecretKey) FaultBarrier.get(this::loadSecretKey, null).obj;
    }

    private SecretKey loadSecretKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null, null);
        // First use imports a new key. If that import fails, getEntry finds no entry and this
        // method returns null.
        if(!keyStore.containsAlias(KEY_ALIAS)) {
            setSecretKey();
        }
        KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry)keyStore.getEntry(KEY_ALIAS, null);
        return entry == null ? null : entry.getSecretKey();
    }

    private void setSecretKey() {
        // FaultBarrier absorbs errors from writing the entry, and loadSecretKey then sees no
        // entry.
        FaultBarrier.run(this::createSecretKeyEntry);
    }

    public static byte[] parseByteArray(String data) {
        return parseBytes(data);
    }

    // Parses the Arrays.toString form, e.g. "[1, -2, 3]".
    private static byte[] parseBytes(String data) {
        // Removes the surrounding brackets and splits on ", ". An empty string yields null.
        if (!data.isEmpty()) {
            String content = data.substring(1, data.length() - 1);
            String[] elements = content.split(", ");
            byte[] bytes = new byte[elements.length];

            for (int i = 0; i < elements.length; ++i) {
                bytes[i] = Byte.parseByte(elements[i]);
            }

            return bytes;
        }

        return null;
    }

    public static byte[] createIv() {
        return generateRandomIv();
    }

    private static byte[] generateRandomIv() {
        // Fills 12 random bytes. Passing them through IvParameterSpec and calling getIV returns
        // them as an array.
        byte[] ivBytes = new byte[12];
        (new SecureRandom()).nextBytes(ivBytes);
        IvParameterSpec ivParams = new IvParameterSpec(ivBytes);
        return ivParams.getIV();
    }

    public static SecretKeySpec createRandomKeySpec() {
        return generateRandomKey();
    }

    private static SecretKeySpec generateRandomKey() {
        // 16 random bytes form a 128-bit AES key in process memory, which createSecretKeyEntry
        // then imports into the key store.
        byte[] keyBytes = new byte[16];
        new SecureRandom().nextBytes(keyBytes);
        return new SecretKeySpec(keyBytes, "AES");
    }

    private void createSecretKeyEntry() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null, null);
        // Purpose 3 combines KeyProperties.PURPOSE_ENCRYPT (1) and PURPOSE_DECRYPT (2). Turning
        // off randomized encryption lets the caller supply its own IV, which run does on both
        // encryption and decryption.
        keyStore.setEntry(
                KEY_ALIAS,
                new KeyStore.SecretKeyEntry(generateSecureRandomKey()),
                (new KeyProtection.Builder(3))
                    .setBlockModes("GCM")
                    .setEncryptionPaddings("NoPadding")
                    .setRandomizedEncryptionRequired(false)
                    .build()
        );
    }

    private SecretKeySpec generateSecureRandomKey() {
        return (SecretKeySpec) FaultBarrier.get(ScspPluginCipher::createRandomKeySpec, null).obj;
    }

    // Static entry points used by the task classes of this package.
    public static byte[] encryptWith(ScspPluginCipher cipher, byte[] data) {
        // Calls init directly and skips the extra FaultBarrier layer that encrypt adds.
        return cipher.init(1, data);
    }

    public static SecretKey getSecretKeyOf(ScspPluginCipher cipher) throws Exception {
        return cipher.loadSecretKey();
    }

    public static void storeSecretKey(ScspPluginCipher cipher) throws IOException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        cipher.createSecretKeyEntry();
    }

    public static byte[] decryptWith(ScspPluginCipher cipher, byte[] data) {
        return cipher.init(2, data);
    }

    public static byte[] getIvOf(ScspPluginCipher cipher) {
        return cipher.loadIv();
    }
}
