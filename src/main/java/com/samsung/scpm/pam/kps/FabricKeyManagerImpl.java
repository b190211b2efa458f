/*
 * Manages the fabric key in the key store: creating it, reading its id, removing it, exporting it
 * (get) and importing it (set). Every operation builds a task object and runs it through the
 * shared KmxApiSafeCaller, so calls are serialized and journaled under a named operation. Export
 * and import first record a timestamp in KpsConfigurationPreferences, along with whether
 * post-quantum material was supplied. This happens before the key-store call, so the record is
 * written even if that call then fails.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.pam.kps.KpsConfigurationPreferences;
import com.samsung.scsp.pam.kps.contract.FabricKeyManager;
import com.samsung.scsp.pam.kps.vo.FabricKey;

import java.security.cert.X509Certificate;

import kmx.KeyStoreCore;
import kmx.storage.BytePair;

public final class FabricKeyManagerImpl implements FabricKeyManager {
    public final KmxApiSafeCaller safeCaller;
    public final KeyStoreCore kmx;
    /**
     * Also used by KpsTask mode 4, which logs through this field when no valid id is found.
     */
    public final Logger logger = Logger.get("FabricKeyManagerImpl");

    public FabricKeyManagerImpl(KmxApiSafeCaller kmxApiSafeCaller) {
        this.safeCaller = kmxApiSafeCaller;
        this.kmx = KmxApiSafeCaller.getKmx();
    }

    @Override // com.samsung.scsp.pam.kps.contract.FabricKeyManager
    public final String create() {
        return (String) this.safeCaller.callKmx(new KmxQueryTask(this.kmx, 0), "createFabricKey");
    }

    @Override // com.samsung.scsp.pam.kps.contract.FabricKeyManager
    public final FabricKey get(String str, byte[] bArr, byte[] bArr2, X509Certificate[] x509CertificateArr, byte[] bArr3, byte[] bArr4) {
        String str2;
        KpsConfigurationPreferences.get().lastExportedTime.accept(System.currentTimeMillis());
        KpsConfigurationPreferences kpsConfigurationPreferences = KpsConfigurationPreferences.get();
        // Export counts as PQC only when both the pqc secret and the pqc nonce are present; one of
        // them alone records NoPQC. Import below checks only the nonce.
        if (bArr3 == null || bArr4 == null) {
            str2 = "NoPQC";
        } else {
            str2 = "PQC";
        }
        kpsConfigurationPreferences.lastExported.accept(str2);
        BytePair bytePair = (BytePair) this.safeCaller.callKmx(new FabricKeyExportTask(this, str, bArr, bArr2, x509CertificateArr, bArr3, bArr4), "exportFabricKey");
        // A null BytePair, as when the key store has no API object, becomes a null FabricKey.
        if (bytePair == null) {
            return null;
        }
        return new FabricKey(bytePair.first, bytePair.second);
    }

    @Override // com.samsung.scsp.pam.kps.contract.FabricKeyManager
    public final String getId() {
        // KpsTask mode 4 returns the stored id only if the key store still reports it valid, and
        // null otherwise.
        return (String) this.safeCaller.callKmx(new KpsTask(4, this), "getFabricKeyId");
    }

    @Override // com.samsung.scsp.pam.kps.contract.FabricKeyManager
    public final boolean remove(String str) {
        return ((Boolean) this.safeCaller.callKmx(new KeyRemovalTask(this, 1, str), "removeFabricKey")).booleanValue();
    }

    @Override // com.samsung.scsp.pam.kps.contract.FabricKeyManager
    public final String set(String str, String str2, byte[] bArr, byte[] bArr2, X509Certificate[] x509CertificateArr, byte[] bArr3, byte[] bArr4) {
        String str3;
        // Support is judged from the pqc nonce alone: a pqc secret with a null nonce logs false
        // and records NoPQC.
        this.logger.i("PQC is supported : " + (bArr4 != null));
        KpsConfigurationPreferences.get().lastImportedTime.accept(System.currentTimeMillis());
        KpsConfigurationPreferences kpsConfigurationPreferences = KpsConfigurationPreferences.get();
        if (bArr4 == null) {
            str3 = "NoPQC";
        } else {
            str3 = "PQC";
        }
        kpsConfigurationPreferences.lastImported.accept(str3);
        return (String) this.safeCaller.callKmx(new FabricKeyImportTask(this, str, str2, bArr, bArr2, x509CertificateArr, bArr3, bArr4), "importFabricKey");
    }
}
