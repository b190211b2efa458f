/*
 * Packages certificate and key operations as deferred work for FaultBarrier: get dispatches on
 * kind, while run ignores kind and enrolls a device certificate. Kind 0 resolves the current user
 * AES secret key, kind 2 builds a bundle of salted alias hashes, and every other kind checks an
 * RSA signature against a PEM chain. Both key paths take the first unexpired key from
 * CryptoExecutorMap.access; when there is none they ask the API manager's secondary handler to
 * refresh with reason data_expired, then reload. run builds a request from the device key pair,
 * passes it to ScspCertificate.generate and saves the returned info in the shared context.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import app.der.SignedRsaSequence;
import scpm.core.DiagMonWrapper;
import app.keystore.KeyStoreAdapter;
import keystore.KeyStoreManager;
import logging.ErrorLogger;

import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.identity.DeviceId;
import com.samsung.scsp.pdm.certificate.AesKey;
import com.samsung.scsp.pdm.certificate.CertificateInfo;
import com.samsung.scsp.pdm.certificate.Device;
import com.samsung.scsp.pdm.certificate.ScspCertificate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;

import javax.security.auth.x500.X500Principal;

public final class CertificateWorkItem implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    /**
     * The caller's request bundle; get may add a reason entry to it, and run reads app and key
     * chain values from it when it is not null.
     */
    public final Bundle bundle;
    public final Object secondary;
    /**
     * Fixes what the other fields hold: for kind 0 a UserCryptoExecutor, CertificateContext and
     * cipher algorithm; for kind 2 a GetKeyDetailsExecutorImpl and a salt string; otherwise a
     * CertificateParser, PEM text and signature bytes; run instead expects secondary to be a
     * ScspCertificate and argument a Device.
     */
    public final int kind;
    public final Object argument;
    public final Object target;

    /**
     * Sets the same fields as the other constructor, but the bundle comes before the argument,
     * which must be Serializable.
     */
    public CertificateWorkItem(Object obj, Object obj2, Bundle bundle, Serializable serializable, int i) {
        this.kind = i;
        this.target = obj;
        this.secondary = obj2;
        this.bundle = bundle;
        this.argument = serializable;
    }

    public CertificateWorkItem(Object obj, Object obj2, Object obj3, Bundle bundle, int i) {
        this.kind = i;
        this.target = obj;
        this.secondary = obj2;
        this.argument = obj3;
        this.bundle = bundle;
    }

    @Override
    public final Object get() throws Exception {
        switch (this.kind) {
            case 0: {
                // Resolves the user's AES secret key for the requested cipher algorithm
                UserCryptoExecutor userCryptoExecutor = (UserCryptoExecutor) this.target;
                CertificateContext certificateContext = (CertificateContext) this.secondary;
                AesKey[] aesKeys = KeyStoreAdapter.loadAllKeys();
                // access returns -1 for a null array, so a failed load also takes the refresh
                // path.
                int index = CryptoExecutorMap.access(aesKeys);
                Logger logger = userCryptoExecutor.userLogger;
                if (index == -1) {
                    logger.d(() -> "User secret key does not exist");
                    // The reason is written into the caller's bundle before the handler runs; a
                    // failed refresh aborts with the handler's message.
                    this.bundle.putString("reason", "data_expired");
                    Result result = (Result) CertificateManagers.apiManager.secondaryHandler.apply(this.bundle);
                    if (!result.success) {
                        throw new Exception(result.rmsg);
                    }
                    // The index is recomputed from the reloaded keys and stays -1 if the reload
                    // returns null.
                    aesKeys = KeyStoreAdapter.loadAllKeys();
                    if (aesKeys != null) {
                        index = CryptoExecutorMap.access(aesKeys);
                    }
                    if (aesKeys == null || index == -1) {
                        Exception exception = new Exception("Failed to get user aesKey alias.(index: -1), "
                                + (aesKeys == null ? "null" : (Object) Integer.valueOf(aesKeys.length))
                                + ", " + System.currentTimeMillis());
                        logger.d(() -> "Failed to get user aesKey alias.(index: -1). clear");
                        // If there is still no usable key, the stored user info is cleared and the
                        // failure is reported before the exception is thrown; its message carries
                        // the key count or null and the current time.
                        certificateContext.clearUserInfo();
                        DiagMonWrapper.reportError("FAIL_TO_GET_VALUE", "certificate", exception);
                        throw exception;
                    }
                }
                CertificateContract$CipherAlgorithm algorithm = (CertificateContract$CipherAlgorithm) this.argument;
                // Picks the alias field by algorithm; any other algorithm leaves the alias null.
                String alias = CertificateContract$CipherAlgorithm.AES128 == algorithm ? aesKeys[index].aes128Key : null;
                if (CertificateContract$CipherAlgorithm.AES256 == algorithm) {
                    alias = aesKeys[index].aes256Key;
                }
                logger.i("[Key] " + alias);
                KeyStoreManager keyStoreManager = certificateContext.keyStore;
                try {
                    // Looks the alias up with no protection parameter and returns its secret key,
                    // or null when the store has no entry under it.
                    KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) KeyStoreManager.openKeyStore().getEntry(alias, null);
                    return secretKeyEntry != null ? secretKeyEntry.getSecretKey() : null;
                } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException | UnrecoverableEntryException e) {
                    String message = ErrorLogger.withMessage(e, new StringBuilder("Failed to get secret key, "));
                    ((Logger) keyStoreManager.delegate).e(message);
                    throw e;
                }
            }
            case 2: {
                // Returns salted SHA-256 hashes of the stored AES key aliases
                GetKeyDetailsExecutorImpl getKeyDetailsExecutorImpl = (GetKeyDetailsExecutorImpl) this.target;
                AesKey[] aesKeys = KeyStoreAdapter.loadHashKeys();
                Logger logger = getKeyDetailsExecutorImpl.logger;
                Bundle resultBundle;
                // A null array from the first load becomes an internal-error result bundle with
                // code 90000000 and the current stack trace, not an exception.
                if (aesKeys == null) {
                    logger.e("aesKeyArray is null");
                    DiagMonWrapper.reportError("FAIL_TO_GET_VALUE", "certificate", new Exception("AesKey array is null"));
                    resultBundle = new Result(90000000, "Internal Agent Error. AesKey array is null. "
                            + Arrays.toString(new Throwable().getStackTrace())).bundle();
                } else {
                    // An empty array, or one in which every key has expired, triggers the same
                    // data_expired refresh as kind 0; a failed refresh returns the handler's own
                    // result bundle.
                    if (aesKeys.length == 0 || CryptoExecutorMap.access(aesKeys) == -1) {
                        this.bundle.putString("reason", "data_expired");
                        Result result = (Result) CertificateManagers.apiManager.secondaryHandler.apply(this.bundle);
                        if (!result.success) {
                            return result.bundle();
                        }
                        // The reload is checked only for null; its keys are not tested for expiry
                        // again, so expired keys can still be hashed.
                        aesKeys = KeyStoreAdapter.loadHashKeys();
                        if (aesKeys == null) {
                            logger.e("aesKeyArray is null");
                            DiagMonWrapper.reportError("FAIL_TO_GET_VALUE", "certificate", new Exception("AesKey array is null"));
                            return new Result(90000000, "Internal Agent Error. AesKey array is null. "
                                    + Arrays.toString(new Throwable().getStackTrace())).bundle();
                        }
                    }
                    int length = aesKeys.length;
                    AesKey[] hashedKeys = new AesKey[length];
                    for (int i = 0; i < aesKeys.length; i++) {
                        hashedKeys[i] = new AesKey();
                        String salt = (String) this.argument;
                        // Each alias is hashed with the salt in front: salt s and alias k1 give
                        // the sha256 of sk1.
                        hashedKeys[i].aes128Key = (String) UtilityFactory.get().sha256.apply(salt + aesKeys[i].aes128Key);
                        hashedKeys[i].aes256Key = (String) UtilityFactory.get().sha256
                                .apply(salt + aesKeys[i].aes256Key);
                        hashedKeys[i].expireTime = aesKeys[i].expireTime;
                    }
                    resultBundle = new Result().bundle();
                    Bundle[] bundles = new Bundle[length];
                    for (int i = 0; i < length; i++) {
                        Bundle keyBundle = new Bundle();
                        AesKey hashedKey = hashedKeys[i];
                        // Each key becomes one bundle holding both hashes as UTF-8 bytes and the
                        // expiry time in milliseconds, unhashed, in the order of the loaded array.
                        keyBundle.putByteArray("hash_aes128", hashedKey.aes128Key.getBytes(StandardCharsets.UTF_8));
                        keyBundle.putByteArray("hash_aes256", hashedKey.aes256Key.getBytes(StandardCharsets.UTF_8));
                        keyBundle.putLong("expire_time", hashedKey.expireTime);
                        bundles[i] = keyBundle;
                    }
                    // The per-key bundles go under key_details in the bundle of a no-argument
                    // Result.
                    resultBundle.putParcelableArray("key_details", bundles);
                }
                return resultBundle;
            }
            default: {
                // Verifies a SHA256withRSA signature against the first certificate of a PEM chain
                byte[] signature = (byte[]) this.argument;
                CertificateParser certificateParser = (CertificateParser) this.target;
                String pem = (String) this.secondary;
                Certificate[] certificates = certificateParser.parsePemCertificates(pem);
                Result result;
                // parsePemCertificates returns null when the text has no complete block, and that
                // maps to an invalid-certificate result with code 80000000.
                if (certificates == null) {
                    result = new Result(80000000, "Invalid Value. Certificate is invalid.");
                } else {
                    ((X509Certificate) certificates[0]).checkValidity();
                    // The signed data is the bundle's bytes entry.
                    byte[] byteArray = this.bundle.getByteArray("bytes");
                    Logger logger = certificateParser.logger;
                    boolean verified = true;
                    try {
                        Certificate[] verifyCertificates = certificateParser.parsePemCertificates(pem);
                        if (verifyCertificates == null) {
                            logger.e("Certification is invalid for verifying");
                        } else {
                            Signature instance = Signature.getInstance("SHA256withRSA");
                            // Only the first certificate's public key is used; the rest of the
                            // chain is not verified here.
                            instance.initVerify(verifyCertificates[0].getPublicKey());
                            instance.update(byteArray);
                            verified = instance.verify(signature);
                        }
                    } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
                        logger.e("Failed to verify, " + e.getMessage());
                        throw e;
                    }
                    // A signature that does not verify yields code 80000000, while a verification
                    // error is logged and rethrown.
                    result = verified ? new Result() : new Result(80000000, "Invalid Value. Signature is invalid.");
                }
                return result;
            }
        }
    }

    @Override
    public void run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, UnrecoverableEntryException, CertificateException {
        // Reads the shared context from CertificateContextHolder, so that context must be set
        // before run is called.
        CertificateContext certificateContext = CertificateContextHolder.context;
        CertificateParser certificateParser = certificateContext.certificateEncoder;
        KeyStoreManager keyStoreManager = certificateParser.keyStoreManager;
        Invoker invoker = null;
        String str;
        try {
            String clientDeviceId = new DeviceId().getClientDeviceId();
            // Runs before the key store reads below, which take the public key from the
            // certificate stored under the device key pair alias and the private key from the
            // manager.
            keyStoreManager.generateKeyPair(clientDeviceId);
            // The subject's common name is the client device id; the other name parts are fixed.
            String subject = "CN=" + clientDeviceId + ", O=Example Corp, OU=CSP, C=KR";
            X500Principal x500Principal = new X500Principal(subject);
            Base64.Encoder encoder = Base64.getEncoder();
            PublicKey publicKey;
            try {
                publicKey = KeyStoreManager.openKeyStore().getCertificate("com.samsung.android.scpm_DEVICE_KEY_PAIR").getPublicKey();
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
                String message = "Failed to get public key, " + e.getMessage();
                ((Logger) keyStoreManager.delegate).e(message);
                throw e;
            }
            PrivateKey privateKey = keyStoreManager.getPrivateKey();
            // The request object takes the subject and both keys, and its DER encoding is written
            // into der below.
            SignedRsaSequence signedRsaSequence = new SignedRsaSequence(x500Principal, publicKey, privateKey);
            // The DER request is sent as single-line Base64 text.
            ByteArrayOutputStream der = new ByteArrayOutputStream();
            signedRsaSequence.encode(new KeyStoreAdapter(2, der));
            byte[] encoded = encoder.encode(der.toByteArray());
            str = new String(encoded, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure while building the request is logged as a pkcs10 failure and rethrown
            // unchanged.
            String message = ErrorLogger.withMessage(e, new StringBuilder("Failed to generate pkcs10, "));
            certificateParser.logger.e(message);
            throw e;
        }
        // Without a bundle no Invoker is built, and null is passed to generate.
        if (this.bundle != null) {
            invoker = new Invoker(this.bundle.getString("app_id"), this.bundle.getString("app_version"), this.bundle.getString("reason"));
        }
        Device device = (Device) this.argument;
        CertificateInfo generate = ((ScspCertificate) this.secondary).generate(str, device, invoker);
        // The certificate info is saved under the bundle's key_chain_type, or under KC01 when the
        // bundle is null or lacks that key.
        certificateContext.saveCertificateInfo(this.bundle != null && this.bundle.containsKey("key_chain_type") ? this.bundle.getString("key_chain_type") : "KC01", generate);
    }
}
