/*
 * Declares key-management operations as one interface: creating, looking up and removing fabric,
 * device and service keys, handling recovery data and allow lists, fetching a challenge, and
 * exporting keys or opening sessions with a certificate chain, signature and challenge.
 */
package keyapi;

import devicekey.DeviceKeyBundle;
import escrow.DataPair;
import kmx.storage.BytePair;

import java.security.cert.X509Certificate;

public interface KeyManagementApi {
    void updateAllowList(String packageId, String allowList);
    
    boolean removeFabricKey(String fabricKeyId);
    
    boolean validateRecoveryData(String recoveryCode, String fabricKeyId, byte[] escrowData);
    
    boolean setRecoveryData(String recoveryCode, String fabricKeyId, byte[] escrowData);
    
    /**
     * Returns the ServiceKeyProvider contract, which ServiceKeyManager2 implements.
     */
    ServiceKeyProvider getKeyStore();
    
    DataPair getRecoveryData();
    
    DeviceKeyBundle getDeviceKey();
    
    String importServiceKey(String serviceKeyId, String serviceKeyAlias, byte[] serviceKey);
    
    boolean removeServiceKey(String serviceId);
    
    boolean isServiceKeyValid(String keyId);

    byte[] getChallenge();
    
    String createFabricKey();
    
    String getFabricKeyId();
    
    String createServiceKey(String serviceId);
    
    boolean removeDeviceKey(String deviceId);
    
    String getServiceKeyId(String serviceId);

    String establishSession(String packageId, String keyId, byte[] keyData, byte[] nonce, 
                         X509Certificate[] certs, byte[] signature, byte[] challenge);
    
    /**
     * Same parameters as ServiceKeyManager2.exportServiceKey, which returns the wrapped key bytes
     * or null.
     */
    byte[] exportServiceKey(String packageId, X509Certificate[] certs, byte[] challenge);
    
    BytePair openSecureSession(String packageId, byte[] keyData, byte[] nonce, 
                           X509Certificate[] certs, byte[] signature, byte[] challenge);
}
