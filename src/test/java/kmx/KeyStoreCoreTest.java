/*
 * Drives KeyStoreCore end to end in Robolectric through its api, kmxBinder and keyCache. setUp
 * sets the SDK context, the fabric id supplier ("guid-1") and the system properties that mark a
 * SAK device. It then sets the SAK UID and loads an allow list that grants this package three
 * service ids. The tests verify the device key bundle and import a service key to encrypt with it
 * and remove it. They also check that service key ids are stored per account, and that missing
 * keys and ids not granted yield null or false. KeyStoreCore.getInstance gives the same shared
 * core in every test, so setUp reloads the allow list each time.
 */
package kmx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import devicekey.DeviceKeyBundle;

import kmx.deviceinfo.SdkContext;
import kmx.storage.ServiceKeyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import sdk.SdkGlobals;
import standin.SakKeyStore;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreCoreTest {
    private Context context;
    private KeyStoreCore kmx;

    @Before
    public void setUp() {
        context = Host.context();
        // As the application does at start: the SDK's context, and the fabric id (the account's user id).
        SdkContext.defaultChannelCache = new SdkContext(context);
        // ServiceKeyStore reads this supplier as the current account; one test swaps it and then
        // sets it back.
        SdkGlobals.versionHolder.supplier = () -> "guid-1";
        // a SAK device (its UID, the device key id's source)
        ShadowSystemProperties.override("ro.security.keystore.keytype", "sak");
        ShadowSystemProperties.override("ro.product.first_api_level", "34");
        SakKeyStore.setUid("SAKUID-0123456789");
        kmx = KeyStoreCore.getInstance();
        // The allow list grants svc.notes, svc.photos and svc.none to this package; svc.other is
        // not listed. The second argument is passed as it stands.
        kmx.api.updateAllowList("{\"apps\":[{\"packageName\":\"" + context.getPackageName()
                + "\",\"id\":\"app\",\"signatures\":[\"s\"],\"serviceIds\":[\"svc.notes\",\"svc.photos\",\"svc.none\"]}]}", "c2ln");
    }

    @Test
    public void deviceKeyComesWithItsSignatureAndCertificateChain() throws Exception {
        DeviceKeyBundle deviceKey = kmx.api.getDeviceKey();

        X509Certificate[] chain = deviceKey.certificates;
        // The leaf certificate must be signed by the next one, and its key must verify an ECDSA
        // signature over primaryKey that is held in secondaryKey.
        chain[0].verify(chain[1].getPublicKey());
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initVerify(chain[0].getPublicKey());
        signature.update(deviceKey.primaryKey);
        assertTrue(signature.verify(deviceKey.secondaryKey));
        // primaryKey must parse as an X.509-encoded EC public key; no PQC key is given on this
        // device.
        assertNotNull(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(deviceKey.primaryKey)));
        assertNull(deviceKey.pqcPrimaryKey);
    }

    @Test
    public void serviceKeyIsWrappedToTheDeviceAndEncrypts() throws Exception {
        // Bytes 0 to 31, so the key read back can be compared exactly with the secret.
        byte[] secret = new byte[32];
        for (int i = 0; i < secret.length; i++) {
            secret[i] = (byte) i;
        }
        // The import returns the service key id it was given.
        assertEquals("SK_photos", kmx.kmxBinder.importServiceKey("svc.photos", "SK_photos", secret));

        // The service wraps the key to a wrapping key attested with its challenge, the SDK unwraps it
        // into the key store under the service key id and drops the wrapping key.
        assertEquals("SK_photos", kmx.kmxBinder.getServiceKeyId("svc.photos"));
        Key key = kmx.keyCache.getKey("svc.photos");
        // The cached key encodes to the imported secret.
        assertArrayEquals(secret, key.getEncoded());
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The wrapping key is gone from the store once the import finishes.
        assertFalse(keyStore.containsAlias("WRAPPING_KEY"));

        byte[] iv = new byte[12];
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal("note".getBytes(StandardCharsets.UTF_8));
        // A second getKey call gives a key that opens what the first one sealed.
        cipher.init(Cipher.DECRYPT_MODE, kmx.keyCache.getKey("svc.photos"), new GCMParameterSpec(128, iv));
        assertArrayEquals("note".getBytes(StandardCharsets.UTF_8), cipher.doFinal(sealed));

        // Removing the key returns true and deletes the SK_photos alias from the key store.
        assertTrue(kmx.kmxBinder.removeServiceKey("svc.photos"));
        assertFalse(keyStore.containsAlias("SK_photos"));
    }

    @Test
    public void serviceKeyIdsAreStoredPerAccountAndDroppedWhenItChanges() {
        // Created under guid-1; a separate ServiceKeyStore then reads the same id, so the id is
        // stored outside the core.
        String serviceKeyId = kmx.kmxBinder.createServiceKey("svc.notes");
        ServiceKeyStore store = new ServiceKeyStore(context);
        assertEquals(serviceKeyId, store.getServiceKeyId("svc.notes"));

        // Another account's first write deletes the rows of the one before.
        SdkGlobals.versionHolder.supplier = () -> "guid-2";
        store.saveServiceKeyId("guid-2", "svc.photos", "SK_other");
        assertEquals("SK_other", store.getServiceKeyId("svc.photos"));
        SdkGlobals.versionHolder.supplier = () -> "guid-1";
        // Back under guid-1 neither id is found: svc.notes was deleted by guid-2's write, and
        // svc.photos belongs to guid-2.
        assertNull(store.getServiceKeyId("svc.photos"));
        assertNull(store.getServiceKeyId("svc.notes"));
    }

    @Test
    public void missingServiceKeyGivesNoIdAndIsNotRemoved() {
        // svc.none is allowed but has no key, so there is no id, nothing to remove, no valid key
        // and nothing cached.
        assertNull(kmx.kmxBinder.getServiceKeyId("svc.none"));
        assertFalse(kmx.kmxBinder.removeServiceKey("svc.none"));
        assertFalse(kmx.kmxBinder.isServiceKeyValid("SK_none"));
        assertNull(kmx.keyCache.getKey("svc.none"));
        // A service id the allow list does not give this app is refused before the service is asked.
        assertNull(kmx.kmxBinder.getServiceKeyId("svc.other"));
    }
}
