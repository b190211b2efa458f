/*
 * Encrypts and decrypts streams or files with AES/CBC/PKCS7, using a 256-bit key held in the
 * Android Keystore. Each instance is bound to a context and an app id. The key alias is the
 * package name, then "_scspcipher_", then the app id, and the key is generated on first use if it
 * is absent. encrypt writes a one-byte IV length, then the IV, then the ciphertext, and decrypt
 * reads back that same layout, so encrypted output is readable only by decrypt under the same
 * alias while that key exists. clear deletes the key, and data encrypted earlier cannot be
 * recovered after that.
 */
package com.samsung.scsp.common;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class ScspCipher {
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String AES_CBC_PKCS_7_PADDING = "AES/CBC/PKCS7Padding";
    /**
     * Produces the same alias that getKey builds by concatenation, so the two must be changed
     * together.
     */
    private static final String SCSPCIPHER_FORMAT = "%s_scspcipher_%s";
    private static final int KEY_SIZE = 256;
    /**
     * Sets the read chunk size; the cipher output for each chunk can differ in length from the
     * input, because CBC works on 16-byte blocks.
     */
    private static final int BUFFER_SIZE = 8192;
    private final Context context;
    private final String appId;

    /**
     * Groups the static helpers for the keystore entry; the private constructor prevents
     * instances.
     */
    public static class KeyStoreHolder {
        private KeyStoreHolder() {}

        public static void deleteKey(final Context context, final String appId) {
            clear(context, appId);
        }

        public static SecretKey getSecretKey(final Context context, final String appId)
                throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
            return getKey(context, appId);
        }

        /**
         * Any exception here is printed and swallowed, so callers of clear never see an error.
         */
        private static void clear(final Context context, final String appId) {
            try {
                final KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
                keyStore.load(null);
                keyStore.deleteEntry(String.format(SCSPCIPHER_FORMAT, context.getPackageName(), appId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The parameter is used as the keystore alias, and getKey passes the full package-prefixed
         * alias. The spec allows only CBC with PKCS7 padding, which matches the cipher
         * transformation, and it requires no user authentication.
         */
        private static SecretKey generateKey(final String appId)
                throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
            final KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            keyGenerator.init(new KeyGenParameterSpec
                    .Builder(appId, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setUserAuthenticationRequired(false)
                    .setKeySize(KEY_SIZE)
                    .build());
            return keyGenerator.generateKey();
        }

        /**
         * Looks up the alias and creates a key when none exists, so the first encrypt or decrypt
         * for an alias also generates its key. A newly generated key does not recover data written
         * under a deleted one.
         */
        private static SecretKey getKey(final Context context, final String appId)
                throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
            final KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android Keystore must be loaded with null before its entries can be read.
            keyStore.load(null);
            String keyId = context.getPackageName() + "_scspcipher_" + appId;
            SecretKey secretKey = (SecretKey)keyStore.getKey(keyId, null);
            if (secretKey != null) {
                return secretKey;
            } else {
                return generateKey(keyId);
            }
        }

    }

    public void clear() {
        KeyStoreHolder.deleteKey(context, appId);
    }

    private ScspCipher(final Context context, final String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static ScspCipher create(final Context context, final String appId) {
        return new ScspCipher(context, appId);
    }

    /**
     * Opens both files and closes them when the stream version returns or throws; outFile is
     * truncated and overwritten.
     */
    public boolean encrypt(final File inFile, final File outFile)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        try (FileInputStream is = new FileInputStream(inFile);
             FileOutputStream os = new FileOutputStream(outFile)) {
            return encrypt(is, os);

        }
    }

    public boolean decrypt(final File inFile, final File outFile)
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        try (FileInputStream is = new FileInputStream(inFile);
             FileOutputStream os = new FileOutputStream(outFile)) {
            return decrypt(is, os);

        }
    }

    public boolean encrypt(final InputStream is, final OutputStream os)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        final Cipher cipher = Cipher.getInstance(AES_CBC_PKCS_7_PADDING);
        // No IV is passed to init, so the provider creates one, and it must therefore be stored
        // with the output.
        cipher.init(Cipher.ENCRYPT_MODE, KeyStoreHolder.getSecretKey(context, appId));

        // The IV is written first, prefixed with its one-byte length
        final byte[] iv = cipher.getIV();
        // OutputStream.write(int) keeps only the low 8 bits, so the IV length must fit in one
        // byte; for AES-CBC it is 16.
        os.write(iv.length);
        os.write(iv);

        //Cipher Encrypt
        final byte[] inBuffer = new byte[BUFFER_SIZE];
        int length;
        while ((length = is.read(inBuffer)) != -1) {
            // Feeds each chunk through update and writes at once whatever output the cipher has
            // ready.
            final byte[] out = cipher.update(inBuffer, 0, length);
            os.write(out);
        }
        // doFinal adds PKCS7 padding, so the ciphertext is 1 to 16 bytes longer than the input.
        // For example, 20 input bytes give 32 bytes of ciphertext plus a 17-byte header (1 length
        // byte and a 16-byte IV), 49 bytes in all.
        final byte[] out = cipher.doFinal();
        os.write(out);
        return true;
    }

    public boolean decrypt(final InputStream is, final OutputStream os)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        final Cipher cipher = Cipher.getInstance(AES_CBC_PKCS_7_PADDING);

        final byte[] inBuffer = new byte[BUFFER_SIZE];
        int length;
        // Read the length-prefixed IV written by encrypt
        int ivLen = is.read();
        byte[] iv = new byte[ivLen];
        is.read(iv, 0, ivLen);

        //Cipher Decrypt
        cipher.init(Cipher.DECRYPT_MODE, KeyStoreHolder.getSecretKey(context, appId), new IvParameterSpec(iv));
        while ((length = is.read(inBuffer)) != -1) {
            final byte[] out = cipher.update(inBuffer, 0, length);
            os.write(out);
        }
        // doFinal checks and strips the PKCS7 padding; data that does not decrypt to valid padding
        // raises BadPaddingException here.
        final byte[] out = cipher.doFinal();
        os.write(out);
        return true;
    }
}
