/*
 * Encrypts or decrypts bytes with AES/GCM, using a service key from the key store's cache. The
 * container is a 16-byte header, a 16-byte IV block, then the cipher text with its tag.
 * ServiceKeyManagerImpl builds one instance per call, with mode 1 for encryption and 0 for
 * decryption. Both directions stream data through a CipherOutputStream in 64 KiB pieces. Failures
 * become KmxException codes: 250 for too many key store operations, 107 for a bad tag, and 201 or
 * 202 otherwise. A missing result goes to throwIfNull with 305.
 */
package com.samsung.scpm.pam.kps;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.scsp.error.FaultBarrier;

import java.io.ByteArrayOutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;

import smp.handler.ErrorReporter;
import keycache.ServiceKeyCache;
import kmx.KeyStoreCore;

public final class ServiceKeyCipher implements FaultBarrier.ThrowableSupplier {
    /**
     * 0 decrypts; any other value encrypts.
     */
    public final int mode;
    public final ServiceKeyManagerImpl keyManager;
    public final String serviceKeyId;
    /**
     * Plain text when encrypting; the whole container when decrypting.
     */
    public final byte[] data;

    public ServiceKeyCipher(ServiceKeyManagerImpl keyManager, String serviceKeyId, byte[] data, int mode) {
        this.mode = mode;
        this.keyManager = keyManager;
        this.serviceKeyId = serviceKeyId;
        this.data = data;
    }

    @Override
    public final Object get() throws KmxException {
        return switch (mode) {
            case 0 -> decryptData();
            default -> encryptData();
        };
    }

    // Expects a 16-byte header starting with the magic code, the GCM IV at offset 16 and the cipher text from offset 32.
    private byte[] decryptData() throws KmxException {
        KeyStoreCore keyStore = keyManager.keyStore;
        KeyStoreCore.checkInitialized();
        ServiceKeyCache keyCache = keyStore.keyCache;
        // Without a cache this returns null at once, skipping the throwIfNull check at the end.
        if (keyCache == null) return null;

        Key key = keyCache.getKey(serviceKeyId);
        byte[] gcmIv = new byte[12];
        byte[] magicCode = {69, 50, 69, 69};
        String tag = com.samsung.android.kmxservice.sdk.util.a_2.a;
        byte[] plainData = null;
        // Each failed precondition only logs, leaving plainData null for the final check.
        if (key == null) {
            Log.e(tag, "decryptData failed. no key data.");
        } else if (data == null || data.length < 1) {
            Log.e(tag, "decryptData failed. cipherData is null or Empty");
        } else {
            try {
                byte[] header = new byte[16];
                // Input shorter than 16 bytes makes this copy throw into the catch below. Input
                // under 28 bytes fails the same way at the IV copy.
                System.arraycopy(data, 0, header, 0, 16);
                boolean validMagicCode = true;
                // Only the first four header bytes are compared; the flag bytes and checksum that
                // encryptData writes are not checked.
                for (int i = 0; i < 4; i++) {
                    if (header[i] != magicCode[i]) {
                        Log.e(tag, "decryptData failed. CIPHER_MAGIC_CODE is not correct");
                        validMagicCode = false;
                        break;
                    }
                }
                if (validMagicCode) {
                    // Only the first 12 bytes of the IV block are read, matching the IV length a
                    // default GCM cipher produces in encryptData.
                    System.arraycopy(data, 16, gcmIv, 0, 12);
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, gcmIv));
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    CipherOutputStream cipherOutput = new CipherOutputStream(output, cipher);
                    int offset = 32;
                    int remaining;
                    // Cipher text after the 32-byte prefix is fed in pieces. For example, 150000
                    // bytes go in as 65536, 65536 and a final 18928.
                    for (remaining = data.length - 32; remaining > 65536; remaining -= 65536) {
                        cipherOutput.write(data, offset, 65536);
                        offset += 65536;
                    }
                    cipherOutput.write(data, offset, remaining);
                    // Closing runs the final GCM step, where the tag is verified.
                    cipherOutput.close();
                    plainData = output.toByteArray();
                    output.close();
                }
            } catch (Exception e) {
                if (ErrorReporter.isTooManyOperations(e)) {
                    throw new KmxException("(decryptData) KEYSTORE_TOO_MANY_OPERATIONS", 250);
                }
                e.printStackTrace();
                Log.i(tag, "gcmIv Len : 12 gcmIv : " + com.samsung.android.kmxservice.sdk.util.a_2.a(gcmIv));
                Log.i(tag, "cipherData Len : " + data.length + " cipherData : "
                        + com.samsung.android.kmxservice.sdk.util.a_2.a(data));
                // An exception with an empty message throws nothing here, so plainData stays null
                // and the 305 check below reports it.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    if (e.getMessage().contains("AEADBadTagException")) {
                        throw new KmxException("DecryptData Exception :" + e.getMessage(), 107);
                    }
                    throw new KmxException("DecryptData Exception :" + e.getMessage(), 202);
                }
            }
        }
        ErrorReporter.throwIfNull(plainData, 305, "6-2|Fail to decrypt data. Invalid service key id");
        return plainData;
    }

    // Writes a 16-byte header (magic code, flag byte and checksum), a 16-byte IV block and then the cipher text.
    private byte[] encryptData() throws KmxException {
        KeyStoreCore keyStore = keyManager.keyStore;
        KeyStoreCore.checkInitialized();
        ServiceKeyCache keyCache = keyStore.keyCache;
        // As in decryptData, a missing cache returns null without the final check.
        if (keyCache == null) return null;

        Key key = keyCache.getKey(serviceKeyId);
        byte[] ivBlock = new byte[16];
        byte[] magicCode = {69, 50, 69, 69};
        String tag = com.samsung.android.kmxservice.sdk.util.a_2.a;
        byte[] cipherData = null;
        if (key == null) {
            Log.e(tag, "encryptData failed. no key data.");
        } else if (data != null) {
            byte[] gcmIv = null;
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Initialising without parameters lets the cipher make its own IV, which getIV
                // returns for storage.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                CipherOutputStream cipherOutput = new CipherOutputStream(output, cipher);
                gcmIv = cipher.getIV();
                // The IV fills the start of the 16-byte block; the remaining bytes stay zero.
                System.arraycopy(gcmIv, 0, ivBlock, 0, gcmIv.length);
                byte[] header = new byte[16];
                System.arraycopy(magicCode, 0, header, 0, 4);
                header[4] = (byte) 1;
                header[5] = (byte) 0;
                int sum = 0;
                // Byte 15 is the two's-complement negation of the low byte of the sum of bytes 0
                // to 14, so all 16 bytes sum to zero modulo 256. For example, a low sum byte of 2
                // gives 0xFE.
                for (int i = 0; i < 15; i++) {
                    sum += header[i];
                }
                header[15] = (byte) (~(sum & 0xff) + 1);
                // Header and IV block are written straight to the buffer, bypassing the cipher, so
                // they stay unencrypted ahead of the cipher text.
                output.write(header);
                output.write(ivBlock);
                int offset = 0;
                int remaining;
                // Same piecewise feed as decryptData, starting at offset 0. An empty input still
                // yields header, IV block and tag.
                for (remaining = data.length; remaining > 65536; remaining -= 65536) {
                    cipherOutput.write(data, offset, 65536);
                    offset += 65536;
                }
                cipherOutput.write(data, offset, remaining);
                cipherOutput.close();
                cipherData = output.toByteArray();
                output.close();
            } catch (Exception e) {
                if (ErrorReporter.isTooManyOperations(e)) {
                    throw new KmxException("(encryptData) KEYSTORE_TOO_MANY_OPERATIONS", 250);
                }
                if (gcmIv != null) {
                    Log.i(tag, "encrypt1 gcmIv Len : " + gcmIv.length + " gcmIv : "
                            + com.samsung.android.kmxservice.sdk.util.a_2.a(gcmIv));
                } else {
                    Log.e(tag, "encrypt1 gcmIv is NULL");
                }
                if (cipherData != null) {
                    Log.i(tag, "encrypt2 cipherData Len : " + cipherData.length + " cipherData : "
                            + com.samsung.android.kmxservice.sdk.util.a_2.a(cipherData));
                } else {
                    Log.e(tag, "encrypt2 cipherData is NULL");
                }
                // Mapping matches decryptData's, with 201 as the general code; an empty message
                // again falls through to the 305 check.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    if (e.getMessage().contains("AEADBadTagException")) {
                        throw new KmxException("EncryptData Exception :" + e.getMessage(), 107);
                    }
                    throw new KmxException("EncryptData Exception :" + e.getMessage(), 201);
                }
            }
        } else {
            Log.e(tag, "encryptData failed. plainData is null.");
        }
        ErrorReporter.throwIfNull(cipherData, 305, "4-2|Fail to encrypt data. Invalid service key id");
        return cipherData;
    }
}
