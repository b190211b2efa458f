/*
 * Holds the device's certificate state: key store entries for certificates and AES keys, a
 * database table of AES key rows, and preferences with device details, fingerprint, etag and
 * timestamps. saveCertificateInfo replaces that state from one server response, isDataConsistent
 * and getStateSuffix judge whether it is complete, and reset wipes it. Callers serialize work
 * through lock on the shared instance in CertificateContextHolder. reset takes that lock itself,
 * while saveCertificateInfo takes no lock.
 */
package com.samsung.scpm.pdm.certificate;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;
import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.pdm.certificate.AesKey;
import com.samsung.scsp.pdm.certificate.CertificateInfo;
import com.samsung.scsp.pdm.certificate.Device;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.spec.SecretKeySpec;

import keystore.KeyStoreManager;
import app.keystore.KeyStoreAdapter;

public final class CertificateContext {
    /**
     * Monitor used by CertificateApiManager, CertificateCallTask and reset so that reads, repairs
     * and wipes of this state do not interleave.
     */
    public final Object lock = new Object();
    public final Logger logger = Logger.get("CertificateContext");
    public final CertificatePreferences preferences = new CertificatePreferences();
    public final KeyStoreManager keyStore = new KeyStoreManager(6);
    public final CertificateParser certificateEncoder = new CertificateParser(keyStore);
    public final CertificateLayoutStates sessionStore = new CertificateLayoutStates();
    /**
     * Its value is cast to KeyStoreManager and holds the per-user AES secret keys written by
     * saveCertificateInfo.
     */
    public final KeyStoreAdapter dbKeyStore = new KeyStoreAdapter(9, keyStore);

    /**
     * Locks the holder's context, which is this object for the shared instance. It then removes
     * the AES key rows, the key store entries through deleteKeys and all preferences.
     */
    public final void reset() {
        synchronized (CertificateContextHolder.context.lock) {
            ScpmDataBaseManager.getInstance().drop("keystore_user_key");
            this.keyStore.deleteKeys();
            this.preferences.clear();
        }
    }

    // Lists which parts of the stored data are missing
    public final String getStateSuffix() {
        String str;
        KeyStoreManager keyStoreManager = this.keyStore;
        CertificatePreferences certificatePreferences = this.preferences;
        String str2 = "";
        // Device details count as missing when either JSON preference is empty or createTime is
        // zero or negative.
        if (UtilityFactory.get().empty.test((String) certificatePreferences.deviceDetails.get()) || UtilityFactory.get().empty.test((String) certificatePreferences.thisDevice.get()) || (Long) certificatePreferences.createTime.get() <= 0L) {
            str = str2 + "_deviceDetails";
        } else {
            str = str2;
        }
        try {
            if (!keyStoreManager.hasKey("com.samsung.android.scpm_USER_CERT") || !keyStoreManager.hasKey("com.samsung.android.scpm_DEVICE_CERT")) {
                str = str + "_keystore";
            }
        } catch (Exception unused) {
            str = str + "_keystore";
        }
        // Example: details saved, USER_CERT absent and an empty fingerprint give
        // _keystore_fingerPrint.
        if (!UtilityFactory.get().empty.test((String) certificatePreferences.userFingerprint.get())) {
            return str;
        }
        return str + "_fingerPrint";
    }

    /**
     * str is saved as key_chain_type on each AES key row. The old rows and preferences are cleared
     * first, so values from an earlier account cannot survive a partial response; key store
     * certificates are overwritten, not deleted.
     */
    public final void saveCertificateInfo(String str, CertificateInfo certificateInfo) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        this.logger.i("saveCertificateInfo");
        String str2 = str;
        ScpmDataBaseManager.getInstance().drop("keystore_user_key");
        this.preferences.clear();
        this.preferences.userFingerprint.accept(certificateInfo.userFingerprint);
        List<AesKey> userAesKeys = certificateInfo.userAesKeys;
        ArrayList<ContentValues> list = new ArrayList<>();
        // Each AES key pair goes into the key store under aliases ending in its expireTime; for
        // example, expireTime 42 gives ..._USER_AES_128_42 and ..._USER_AES_256_42. A row stores
        // those aliases along with SHA-256 hashes of the key bytes read as UTF-8 text.
        for (AesKey key : userAesKeys) {
            byte[] aes128 = Base64.getDecoder().decode(key.aes128Key);
            String alias128 = "com.samsung.android.scpm_USER_AES_128_" + key.expireTime;
            SecretKeySpec spec128 = new SecretKeySpec(aes128, "AES");
            KeyStoreManager keyStoreManager = (KeyStoreManager) this.dbKeyStore.value;
            keyStoreManager.setSecretKey(alias128, spec128);
            Charset charset = StandardCharsets.UTF_8;
            String hash128 = UtilityFactory.get().sha256.apply(new String(aes128, charset));
            byte[] aes256 = Base64.getDecoder().decode(key.aes256Key);
            String alias256 = "com.samsung.android.scpm_USER_AES_256_" + key.expireTime;
            keyStoreManager.setSecretKey(alias256, new SecretKeySpec(aes256, "AES"));
            String hash256 = UtilityFactory.get().sha256.apply(new String(aes256, charset));
            ContentValues values = new ContentValues();
            values.put("key_chain_type", str2);
            values.put("expire_time", Long.valueOf(key.expireTime));
            values.put("alias_aes128", alias128);
            values.put("alias_aes256", alias256);
            values.put("hash_aes128", hash128);
            values.put("hash_aes256", hash256);
            list.add(values);
        }
        // All rows are written in one bulk insert after the loop. A decode failure partway
        // therefore leaves no rows, though any keys already stored in the key store remain.
        ScpmDataBaseManager.getInstance().bulkInsert("keystore_user_key", list);
        // The server certificate is optional in a response; the user and device certificates are
        // always written.
        if (!UtilityFactory.get().empty.test(certificateInfo.serverCertificate)) {
            this.keyStore.setCertificate("com.samsung.android.scpm_SERVER_CERT", this.certificateEncoder.parseCertificate(certificateInfo.serverCertificate));
        }
        this.keyStore.setCertificate("com.samsung.android.scpm_USER_CERT", this.certificateEncoder.parseCertificate(certificateInfo.userCertificate));
        Device device = certificateInfo.thisDevice;
        this.keyStore.setCertificate("com.samsung.android.scpm_DEVICE_CERT", this.certificateEncoder.parseCertificate(device.certificate));
        this.preferences.deviceName.accept(device.deviceName);
        this.preferences.createTime.accept(device.createTime);
        this.preferences.modelCode.accept(device.modelCode);
        if (!UtilityFactory.get().empty.test(device.irk)) {
            this.preferences.irk.accept(device.irk);
        }
        if (!UtilityFactory.get().empty.test(device.btAddress)) {
            this.preferences.btMacAddress.accept(device.btAddress);
        }
        // Key material, expire time and the certificate are removed before the device is
        // serialized, so the JSON in preferences holds none of them; the same is done for every
        // device in the list.
        device.keyExpireTime = null;
        device.certificate = null;
        device.aes256Key = null;
        device.aes128Key = null;
        this.preferences.thisDevice.accept(new Gson().toJson(device));
        List<Device> devices = certificateInfo.devices;
        this.logger.i("insertDeviceInfo");
        for (Device other : devices) {
            other.aes128Key = null;
            other.aes256Key = null;
            other.certificate = null;
            other.keyExpireTime = null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Device>>() {
        }.getType();
        JsonTreeWriter writer = new JsonTreeWriter();
        // Writing through JsonTreeWriter with the list type yields a tree, and its array form is
        // what gets stored.
        gson.toJson(devices, type, writer);
        // get throws when the output did not close into one JSON element.
        JsonArray deviceArray = writer.get().getAsJsonArray();
        this.preferences.deviceDetails.accept(deviceArray.toString());
        // lastRetrieve and pushHandled set here drive the 120000 ms threshold in
        // CertificateCallFunction.checkDataConsistency.
        this.preferences.lastRetrieve.accept(Long.valueOf(System.currentTimeMillis()));
        this.preferences.etag.accept(certificateInfo.etag);
        this.preferences.revision.accept(certificateInfo.revision);
        this.preferences.pushHandled.accept(Boolean.TRUE);
        // An empty hash is not saved, which leaves hashedUid as preferences.clear left it.
        String apply = UtilityFactory.get().sha256.apply(AuthFunctionFactory.get().getUserId());
        if (!UtilityFactory.get().empty.test(apply)) {
            this.preferences.hashedUid.accept(apply);
        }
    }

    /**
     * Complete means both device JSON strings, USER_CERT and DEVICE_CERT, a fingerprint, a
     * positive createTime and pushHandled true. The server certificate and the device key pair are
     * checked separately, in checkDataConsistency.
     */
    public final boolean isDataConsistent() {
        CertificatePreferences certificatePreferences = this.preferences;
        Predicate<String> predicate = UtilityFactory.get().empty;
        if (predicate.test((String) certificatePreferences.deviceDetails.get()) || predicate.test((String) certificatePreferences.thisDevice.get()) || !this.keyStore.hasKey("com.samsung.android.scpm_USER_CERT") || !this.keyStore.hasKey("com.samsung.android.scpm_DEVICE_CERT") || UtilityFactory.get().empty.test((String) certificatePreferences.userFingerprint.get()) || (Long) certificatePreferences.createTime.get() <= 0L || !(Boolean) certificatePreferences.pushHandled.get()) {
            return false;
        }
        return true;
    }

    /**
     * Drops the user's AES key rows and fingerprint, so the next call finds the data inconsistent
     * and retrieves it again.
     */
    public final void clearUserInfo() {
        ScpmDataBaseManager.getInstance().drop("keystore_user_key");
        this.preferences.userFingerprint.accept("");
    }

    /**
     * Forgets the etag before a retrieve that must bring the certificates anew (an expired one), so
     * the server cannot answer "not modified".
     */
    public final void prepare() {
        this.preferences.etag.accept("");
    }

    /**
     * A retrieve may send the stored etag only while the stored data is whole; otherwise a "not
     * modified" answer would leave it broken.
     */
    public final boolean canRetrieveWithId() {
        return isDataConsistent();
    }
}
