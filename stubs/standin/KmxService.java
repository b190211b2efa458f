// Stand-in for the device's key-management (KMX) service, which this machine lacks. The app reaches
// it as content://com.samsung.android.kmxservice/E2EE_Call; the host registers this provider under
// that authority. It keeps its keys in memory for the process, as the device's service keeps them
// for the device, and does the real work: service keys are exported wrapped (Android's
// SecureKeyWrapper) to the app's attested wrapping key, the device key signs its member key, and
// fabric keys travel encrypted to another device's member key. Each request for recovery data makes a
// new recovery code and escrow data (the fabric key sealed under the code), which give a device the key back;
// service keys go to the cloud sealed under the fabric key, and to another device sealed to its key.
// useDevice switches the service to another device's keys, for a run that plays two devices.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.kmxservice.sdk.e2ee.data.KmxCertChainData;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class KmxService extends ContentProvider {
    public static final String AUTHORITY = "com.samsung.android.kmxservice";

    // error codes the service answers with (kmx.deviceinfo.KmxErrorCodes)
    static final int INPUT_ERROR = 4;
    static final int KEY_DOES_NOT_EXIST = 105;
    static final int INVALID_FABRIC_KEY_ID = 302;
    static final int INVALID_CERTIFICATE = 401;
    static final int INVALID_SIGNATURE = 402;
    static final int INVALID_RECOVERY_DATA = 403;
    static final int INVALID_PACKAGE = 404;

    static final SecureRandom RANDOM = new SecureRandom();
    /** serviceId -> service key id, and service key id -> key bytes */
    static final Map<String, String> SERVICE_KEY_IDS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> KEYS = new ConcurrentHashMap<>();
    static final Set<String> FABRIC_KEY_IDS = ConcurrentHashMap.newKeySet();
    static final Set<String> CHALLENGES = ConcurrentHashMap.newKeySet();
    static final Map<String, String> IDS = new ConcurrentHashMap<>();
    static final Map<String, Object> RECOVERY = new ConcurrentHashMap<>();
    static volatile String allowList;
    static volatile Device device;

    /** The service's own device key: it signs the member key, the key other devices encrypt to. */
    static final class Device {
        final KeyPair signing;
        final KeyPair member;
        final X509Certificate[] chain;

        Device() throws Exception {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", AndroidKeyStoreProvider.BC);
            generator.initialize(256);
            signing = generator.generateKeyPair();
            member = generator.generateKeyPair();
            X500Name issuer = X500Name.getInstance(
                    AndroidKeyStoreProvider.AttestationRoot.CERT.getSubjectX500Principal().getEncoded());
            X509Certificate leaf = AndroidKeyStoreProvider.sign(new JcaX509v3CertificateBuilder(issuer,
                    BigInteger.valueOf(RANDOM.nextInt() & 0x7fffffff), new Date(0L), new Date(4102444800000L),
                    new X500Name("CN=KMX device key (stand-in)"), signing.getPublic()),
                    AndroidKeyStoreProvider.AttestationRoot.PAIR.getPrivate());
            chain = new X509Certificate[]{leaf, AndroidKeyStoreProvider.AttestationRoot.CERT};
        }

        byte[] memberSignature() throws Exception {
            Signature signature = Signature.getInstance("SHA256withECDSA", AndroidKeyStoreProvider.BC);
            signature.initSign(signing.getPrivate());
            signature.update(member.getPublic().getEncoded());
            return signature.sign();
        }
    }

    private static final Map<String, Object[]> DEVICES = new HashMap<>();
    private static String current = "";

    /**
     * Makes the service that of the named device, for a run that plays several devices: the keys,
     * ids, recovery data and allow list of the device left are kept for its return.
     */
    public static synchronized void useDevice(String name) {
        if (name.equals(current)) {
            return;
        }
        DEVICES.put(current, new Object[]{new HashMap<>(SERVICE_KEY_IDS), new HashMap<>(KEYS),
                new java.util.HashSet<>(FABRIC_KEY_IDS), new HashMap<>(IDS), new HashMap<>(RECOVERY), allowList, device});
        SERVICE_KEY_IDS.clear();
        KEYS.clear();
        FABRIC_KEY_IDS.clear();
        IDS.clear();
        RECOVERY.clear();
        Object[] next = DEVICES.remove(name);
        allowList = null;
        device = null;
        if (next != null) {
            SERVICE_KEY_IDS.putAll((Map<String, String>) next[0]);
            KEYS.putAll((Map<String, byte[]>) next[1]);
            FABRIC_KEY_IDS.addAll((Set<String>) next[2]);
            IDS.putAll((Map<String, String>) next[3]);
            RECOVERY.putAll((Map<String, Object>) next[4]);
            allowList = (String) next[5];
            device = (Device) next[6];
        }
        current = name;
    }

    /** The bytes of the key the current device holds under the id (service or fabric key), for a run to compare. */
    public static byte[] key(String id) {
        return KEYS.get(id);
    }

    static synchronized Device device() throws Exception {
        if (device == null) {
            device = new Device();
        }
        return device;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle in = extras == null ? new Bundle() : extras;
        Bundle out = new Bundle();
        try {
            out.putInt("V_KMX_ERROR_CODE", handle(method, in, out));
        } catch (Exception e) {
            out.putInt("V_KMX_ERROR_CODE", 1);
        }
        return out;
    }

    private int handle(String method, Bundle in, Bundle out) throws Exception {
        switch (method) {
            case "KMX_SET_FID":
            case "KMX_SET_D_KEY_ID":
            case "KMX_SET_FKEY_ID":
            case "KMX_SET_SAK_UID":
                // the value under the one V_KMX_* key the call carries
                for (String key : in.keySet()) {
                    IDS.put(key, in.getString(key));
                }
                return 0;
            case "KMX_GET_FID":
                return put(out, "V_KMX_FABRIC_ID", IDS.get("V_KMX_FABRIC_ID"));
            case "KMX_GET_D_KEY_ID":
                return put(out, "V_KMX_DEVICE_KEY_ID", IDS.get("V_KMX_DEVICE_KEY_ID"));
            case "KMX_GET_FKEY_ID":
                return put(out, "V_KMX_FABRIC_KEY_ID", IDS.get("V_KMX_FABRIC_KEY_ID"));
            case "KMX_CLEAR_ALL":
                SERVICE_KEY_IDS.clear();
                KEYS.clear();
                FABRIC_KEY_IDS.clear();
                RECOVERY.clear();
                return 0;
            case "KMX_UPDATE_ALLOW_LIST":
                allowList = in.getString("V_KMX_ALLOW_PACKAGE_LIST");
                return 0;
            case "KMX_IS_VALID_PACKAGE":
                return isAllowed(in.getString("V_KMX_PACKAGE_NAME"), in.getString("V_KMX_SERVICE_ID")) ? 0 : INVALID_PACKAGE;
            case "KMX_GET_CHALLENGE":
                out.putByteArray("KMX_CHALLENGE", challenge());
                return 0;
            case "KMX_CREATE_SERVICE_KEY": {
                HashMap<String, String> ids = new HashMap<>();
                for (String serviceId : in.getStringArrayList("V_KMX_SERVICE_ID_LIST")) {
                    String id = "SK_" + hex(random(8));
                    KEYS.put(id, random(32));
                    SERVICE_KEY_IDS.put(serviceId, id);
                    ids.put(serviceId, id);
                }
                out.putSerializable("V_KMX_SERVICE_KEY_ID_LIST", ids);
                return 0;
            }
            case "KMX_IMPORT_SERVICE_KEY": {
                Map<?, ?> keys = (Map<?, ?>) in.getSerializable("V_KMX_SERVICE_KEY_LISTS");
                Map<?, ?> serviceIds = (Map<?, ?>) in.getSerializable("V_KMX_SERVICE_ID_LIST");
                HashMap<String, String> ids = new HashMap<>();
                byte[] fabricKey = KEYS.get(String.valueOf(IDS.get("V_KMX_FABRIC_KEY_ID")));
                for (Map.Entry<?, ?> entry : keys.entrySet()) {
                    String id = (String) entry.getKey();
                    String serviceId = (String) serviceIds.get(id);
                    // a key from the cloud comes sealed under the fabric key; others come as they are
                    byte[] opened = fabricKey == null ? null : open(new SecretKeySpec(fabricKey, "AES"), (byte[]) entry.getValue());
                    KEYS.put(id, opened != null ? opened : (byte[]) entry.getValue());
                    SERVICE_KEY_IDS.put(serviceId, id);
                    ids.put(serviceId, id);
                }
                out.putSerializable("V_KMX_SERVICE_KEY_ID_LIST", ids);
                return 0;
            }
            case "KMX_GET_S_KEY_ID": {
                String id = SERVICE_KEY_IDS.get(in.getString("V_KMX_SERVICE_ID"));
                if (id == null) {
                    return KEY_DOES_NOT_EXIST;
                }
                out.putString("V_KMX_SERVICE_KEY_ID", id);
                out.putByteArray("KMX_CHALLENGE", challenge());
                return 0;
            }
            case "KMX_EXPORT_SERVICE_KEY":
                return exportServiceKeys(in, out);
            case "KMX_METHOD_CONTAINS_KEY": {
                String id = in.getString("V_KMX_KEY_ID");
                return KEYS.containsKey(id) || FABRIC_KEY_IDS.contains(id) ? 0 : KEY_DOES_NOT_EXIST;
            }
            case "KMX_DELETE_SERVICE_KEY": {
                String id = SERVICE_KEY_IDS.remove(in.getString("V_KMX_SERVICE_ID"));
                return id != null && KEYS.remove(id) != null ? 0 : KEY_DOES_NOT_EXIST;
            }
            case "KMX_DELETE_KEY": {
                String id = in.getString("V_KMX_KEY_ID");
                boolean removed = KEYS.remove(id) != null | FABRIC_KEY_IDS.remove(id) | id.equals(IDS.remove("V_KMX_DEVICE_KEY_ID"));
                return removed ? 0 : KEY_DOES_NOT_EXIST;
            }
            case "KMX_GET_DEVICE_KEY": {
                Device device = device();
                out.putByteArray("KMX_MEMBER_KEY", device.member.getPublic().getEncoded());
                out.putByteArray("KMX_SIGNATURE", device.memberSignature());
                out.putSerializable("KMX_CERT_CHAIN", new KmxCertChainData(device.chain));
                return 0;
            }
            case "KMX_CREATE_FABRIC_KEY": {
                String id = IDS.get("V_KMX_FABRIC_KEY_ID");
                if (id == null) {
                    return INVALID_FABRIC_KEY_ID;
                }
                byte[] fabricKey = random(32);
                KEYS.put(id, fabricKey);
                FABRIC_KEY_IDS.add(id);
                out.putString("V_KMX_FABRIC_KEY_ID", id);
                return 0;
            }
            case "KMX_EXPORT_FABRIC_KEY":
                return exportFabricKey(in, out);
            case "KMX_IMPORT_FABRIC_KEY":
                return importFabricKey(in, out);
            case "KMX_SET_RECOVERY_DATA": {
                // the escrow data opened with the recovery code gives this device the fabric key
                String id = in.getString("V_KMX_FABRIC_KEY_ID");
                byte[] fabricKey = unescrow(in.getString("KMX_RECOVERY_CODE"), id, in.getByteArray("KMX_ESCROW_DATA"));
                if (fabricKey == null) {
                    return INVALID_RECOVERY_DATA;
                }
                KEYS.put(id, fabricKey);
                FABRIC_KEY_IDS.add(id);
                IDS.put("V_KMX_FABRIC_KEY_ID", id);
                RECOVERY.put("KMX_RECOVERY_CODE", in.getString("KMX_RECOVERY_CODE"));
                RECOVERY.put("KMX_ESCROW_DATA", in.getByteArray("KMX_ESCROW_DATA"));
                return 0;
            }
            case "KMX_GET_RECOVERY_DATA": {
                // new recovery data for the fabric key at each call: a new recovery code and the escrow
                // data, the key sealed under it (28 digits, the 4 lines of 7 the screens show)
                String id = IDS.get("V_KMX_FABRIC_KEY_ID");
                byte[] fabricKey = id == null ? null : KEYS.get(id);
                if (fabricKey == null) {
                    return KEY_DOES_NOT_EXIST;
                }
                String code = String.format("%028d", new BigInteger(92, RANDOM));
                RECOVERY.put("KMX_RECOVERY_CODE", code);
                RECOVERY.put("KMX_ESCROW_DATA", escrow(code, id, fabricKey));
                out.putString("KMX_RECOVERY_CODE", code);
                out.putByteArray("KMX_ESCROW_DATA", (byte[]) RECOVERY.get("KMX_ESCROW_DATA"));
                return 0;
            }
            case "KMX_VALIDATE_RECOVERY_DATA":
                return unescrow(in.getString("KMX_RECOVERY_CODE"), in.getString("V_KMX_FABRIC_KEY_ID"),
                        in.getByteArray("KMX_ESCROW_DATA")) != null ? 0 : INVALID_RECOVERY_DATA;
            default:
                return INPUT_ERROR;
        }
    }

    /** The key under AES-GCM: the IV, then the sealed key. */
    static byte[] seal(SecretKeySpec sealingKey, byte[] key) throws Exception {
        byte[] iv = random(12);
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, sealingKey, new GCMParameterSpec(128, iv));
        byte[] sealed = gcm.doFinal(key);
        return ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array();
    }

    /** The sealed key, or null when the sealing key does not open it. */
    static byte[] open(SecretKeySpec sealingKey, byte[] sealed) {
        try {
            Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
            gcm.init(Cipher.DECRYPT_MODE, sealingKey, new GCMParameterSpec(128, sealed, 0, 12));
            return gcm.doFinal(sealed, 12, sealed.length - 12);
        } catch (Exception e) {
            return null;
        }
    }

    /** The key sealed to an EC key: this device's member key (length first), then seal under ECDH. */
    static byte[] sealTo(PublicKey target, byte[] key) throws Exception {
        Device device = device();
        byte[] own = device.member.getPublic().getEncoded();
        byte[] sealed = seal(sharedKey(device.member, target), key);
        return ByteBuffer.allocate(2 + own.length + sealed.length).putShort((short) own.length).put(own).put(sealed).array();
    }

    /** The fabric key under AES-GCM with SHA-256 of the recovery code, its id as associated data. */
    static byte[] escrow(String code, String fabricKeyId, byte[] fabricKey) throws Exception {
        byte[] iv = random(12);
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, codeKey(code), new GCMParameterSpec(128, iv));
        gcm.updateAAD(fabricKeyId.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        byte[] sealed = gcm.doFinal(fabricKey);
        return ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array();
    }

    /** The fabric key in the escrow data, or null when the code or the id does not open it. */
    static byte[] unescrow(String code, String fabricKeyId, byte[] escrow) {
        try {
            Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
            gcm.init(Cipher.DECRYPT_MODE, codeKey(code), new GCMParameterSpec(128, escrow, 0, 12));
            gcm.updateAAD(fabricKeyId.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return gcm.doFinal(escrow, 12, escrow.length - 12);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec codeKey(String code) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(code.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "AES");
    }

    private static int put(Bundle out, String key, String value) {
        if (value == null) {
            return KEY_DOES_NOT_EXIST;
        }
        out.putString(key, value);
        return 0;
    }

    /**
     * The allow list maps a package to its app's JSON, whose "d" lists the service ids it may use.
     */
    private static boolean isAllowed(String packageName, String serviceId) throws Exception {
        if (allowList == null || packageName == null) {
            return false;
        }
        JSONObject apps = new JSONObject(allowList);
        if (!apps.has(packageName)) {
            return false;
        }
        JSONArray serviceIds = new JSONObject(apps.getString(packageName)).getJSONArray("d");
        for (int i = 0; i < serviceIds.length(); i++) {
            if (serviceIds.getString(i).equals(serviceId)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] challenge() {
        byte[] challenge = random(32);
        CHALLENGES.add(hex(challenge));
        return challenge;
    }

    /**
     * Wraps each asked-for service key to the leaf certificate of the chain, which must carry in its
     * attestation a challenge this service issued, and be signed by the next certificate. Without a
     * chain the keys are sealed under the fabric key (for the cloud's copy, which devices holding
     * the fabric key import); with a chain and no challenge (another device, the key service) they
     * are sealed to the leaf's EC key as a fabric key is.
     */
    private static int exportServiceKeys(Bundle in, Bundle out) throws Exception {
        KmxCertChainData chainData = (KmxCertChainData) in.getSerializable("KMX_CERT_CHAIN");
        byte[] challenge = in.getByteArray("KMX_CHALLENGE");
        if (chainData == null || challenge == null) {
            byte[] fabricKey = KEYS.get(String.valueOf(IDS.get("V_KMX_FABRIC_KEY_ID")));
            HashMap<String, byte[]> sealed = new HashMap<>();
            for (String id : in.getStringArrayList("V_KMX_SERVICE_KEY_ID_LIST")) {
                byte[] key = KEYS.get(id);
                if (key == null || (chainData == null && fabricKey == null)) {
                    return key == null ? KEY_DOES_NOT_EXIST : INVALID_FABRIC_KEY_ID;
                }
                for (Map.Entry<String, String> entry : SERVICE_KEY_IDS.entrySet()) {
                    if (entry.getValue().equals(id)) {
                        sealed.put(entry.getKey(), chainData == null ? seal(new SecretKeySpec(fabricKey, "AES"), key)
                                : sealTo(chainData.mCertChain[0].getPublicKey(), key));
                    }
                }
            }
            out.putSerializable("V_KMX_SERVICE_KEY_LISTS", sealed);
            return 0;
        }
        if (!CHALLENGES.remove(hex(challenge))) {
            return INVALID_CERTIFICATE;
        }
        X509Certificate[] chain = chainData.mCertChain;
        for (int i = 0; i + 1 < chain.length; i++) {
            chain[i].verify(chain[i + 1].getPublicKey());
        }
        byte[] attestation = chain[0].getExtensionValue(AndroidKeyStoreProvider.ATTESTATION_OID);
        if (attestation == null) {
            return INVALID_CERTIFICATE;
        }
        ASN1Sequence record = ASN1Sequence.getInstance(ASN1OctetString.getInstance(attestation).getOctets());
        if (!Arrays.equals(challenge, ASN1OctetString.getInstance(record.getObjectAt(0)).getOctets())) {
            return INVALID_CERTIFICATE;
        }
        HashMap<String, byte[]> wrapped = new HashMap<>();
        for (String id : in.getStringArrayList("V_KMX_SERVICE_KEY_ID_LIST")) {
            byte[] key = KEYS.get(id);
            if (key == null) {
                return KEY_DOES_NOT_EXIST;
            }
            for (Map.Entry<String, String> entry : SERVICE_KEY_IDS.entrySet()) {
                if (entry.getValue().equals(id)) {
                    wrapped.put(entry.getKey(), wrap(key, chain[0].getPublicKey()));
                }
            }
        }
        out.putSerializable("V_KMX_SERVICE_KEY_LISTS", wrapped);
        return 0;
    }

    /**
     * SecureKeyWrapper ::= SEQUENCE { version 0, encryptedTransportKey, initializationVector,
     * keyDescription SEQUENCE { keyFormat RAW, AuthorizationList { [2] algorithm AES, [3] keySize } },
     * encryptedKey, tag }: the key under AES-GCM with a fresh transport key over the description,
     * the transport key under RSA-OAEP to the wrapping key.
     */
    static byte[] wrap(byte[] key, PublicKey wrappingKey) throws Exception {
        byte[] transportKey = random(32);
        byte[] iv = random(12);
        ASN1EncodableVector authorizations = new ASN1EncodableVector();
        authorizations.add(new DERTaggedObject(true, 2, new ASN1Integer(32)));
        authorizations.add(new DERTaggedObject(true, 3, new ASN1Integer(key.length * 8L)));
        DERSequence description = new DERSequence(new ASN1EncodableVector() {{
            add(new ASN1Integer(3));
            add(new DERSequence(authorizations));
        }});
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(transportKey, "AES"), new GCMParameterSpec(128, iv));
        gcm.updateAAD(description.getEncoded("DER"));
        byte[] sealed = gcm.doFinal(key);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.ENCRYPT_MODE, wrappingKey, new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
        ASN1EncodableVector wrapper = new ASN1EncodableVector();
        wrapper.add(new ASN1Integer(0));
        wrapper.add(new DEROctetString(rsa.doFinal(transportKey)));
        wrapper.add(new DEROctetString(iv));
        wrapper.add(description);
        wrapper.add(new DEROctetString(Arrays.copyOf(sealed, sealed.length - 16)));
        wrapper.add(new DEROctetString(Arrays.copyOfRange(sealed, sealed.length - 16, sealed.length)));
        return new DERSequence(wrapper).getEncoded("DER");
    }

    /**
     * The fabric key, encrypted to the target device's member key after its signature checks out
     * against the target chain: this member key's encoding (length first), the IV, then AES-GCM under
     * SHA-256 of the two member keys' ECDH secret.
     */
    private static int exportFabricKey(Bundle in, Bundle out) throws Exception {
        byte[] fabricKey = KEYS.get(IDS.get("V_KMX_FABRIC_KEY_ID"));
        if (fabricKey == null) {
            return INVALID_FABRIC_KEY_ID;
        }
        PublicKey target = memberKey(in, "KMX_TARGET_SIGNATURE");
        if (target == null) {
            return INVALID_SIGNATURE;
        }
        Device device = device();
        byte[] iv = random(12);
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, sharedKey(device.member, target), new GCMParameterSpec(128, iv));
        byte[] own = device.member.getPublic().getEncoded();
        byte[] sealed = gcm.doFinal(fabricKey);
        out.putByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY", ByteBuffer.allocate(2 + own.length + 12 + sealed.length)
                .putShort((short) own.length).put(own).put(iv).put(sealed).array());
        return 0;
    }

    private static int importFabricKey(Bundle in, Bundle out) throws Exception {
        if (memberKey(in, "KMX_SIGNATURE") == null) {
            return INVALID_SIGNATURE;
        }
        ByteBuffer wrapped = ByteBuffer.wrap(in.getByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY"));
        byte[] sender = new byte[wrapped.getShort()];
        wrapped.get(sender);
        byte[] iv = new byte[12];
        wrapped.get(iv);
        byte[] sealed = new byte[wrapped.remaining()];
        wrapped.get(sealed);
        PublicKey senderKey = KeyFactory.getInstance("EC", AndroidKeyStoreProvider.BC).generatePublic(new X509EncodedKeySpec(sender));
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.DECRYPT_MODE, sharedKey(device().member, senderKey), new GCMParameterSpec(128, iv));
        String id = in.getString("V_KMX_FABRIC_KEY_ID");
        KEYS.put(id, gcm.doFinal(sealed));
        FABRIC_KEY_IDS.add(id);
        IDS.put("V_KMX_FABRIC_KEY_ID", id);
        out.putString("V_KMX_FABRIC_KEY_ID", id);
        return 0;
    }

    /** The member key in the call, when its signature verifies with the leaf of the target chain. */
    private static PublicKey memberKey(Bundle in, String signatureKey) throws Exception {
        KmxCertChainData chain = (KmxCertChainData) in.getSerializable("KMX_TARGET_CERT_CHAIN");
        byte[] member = in.getByteArray("KMX_MEMBER_KEY");
        byte[] signed = in.getByteArray(signatureKey);
        if (chain == null || chain.mCertChain == null || member == null || signed == null) {
            return null;
        }
        Signature signature = Signature.getInstance("SHA256withECDSA", AndroidKeyStoreProvider.BC);
        signature.initVerify(chain.mCertChain[0].getPublicKey());
        signature.update(member);
        return signature.verify(signed) ? KeyFactory.getInstance("EC", AndroidKeyStoreProvider.BC).generatePublic(new X509EncodedKeySpec(member)) : null;
    }

    private static SecretKeySpec sharedKey(KeyPair own, PublicKey other) throws Exception {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH", AndroidKeyStoreProvider.BC);
        agreement.init(own.getPrivate());
        agreement.doPhase(other, true);
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret()), "AES");
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
