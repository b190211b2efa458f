package keyapi;

import app.marketing.EncapResult;
import kmx.storage.BytePair;
import task.CommonTask;

import java.security.cert.X509Certificate;

/**
 * Several methods take a package id, a key id and key bytes as adjacent same-typed arguments, so
 * argument order is not checked by the compiler.
 */
public interface KeyManagementApi {
    void updateAllowList(String packageId, String allowList);
    
    boolean isPackageTrusted(String packageId);
    
    boolean importKey(String packageId, String keyId, byte[] keyData);
    
    boolean verifyKey(String packageId, String keyId, byte[] keyData);
    
    ServiceKeyProvider getKeyStore();
    
    CommonTask getCryptoContext();
    
    EncapResult getKeyState();
    
    String wrapKey(String packageId, String keyId, byte[] keyData);
    
    boolean isKeyPresent(String keyId);
    
    boolean isServiceKeyValid(String keyId);

    byte[] getChallenge();
    
    String getServerKeyId();
    
    String getFabricKeyId();
    
    String getKeyIdByAlias(String alias);
    
    boolean isKeyUsable(String keyId);
    
    String getServiceKeyId(String serviceId);

    /**
     * establishSession takes a key id in addition to the trailing nonce, certificate, signature
     * and challenge arguments that openSecureSession also takes.
     */
    String establishSession(String packageId, String keyId, byte[] keyData, byte[] nonce, 
                         X509Certificate[] certs, byte[] signature, byte[] challenge);
    
    byte[] exportServiceKey(String packageId, X509Certificate[] certs, byte[] challenge);
    
    BytePair openSecureSession(String packageId, byte[] keyData, byte[] nonce, 
                           X509Certificate[] certs, byte[] signature, byte[] challenge);
}
