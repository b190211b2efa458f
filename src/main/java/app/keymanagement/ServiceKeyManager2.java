/*
 * Resolves the service key id for a package, returning it at once when a_2.b gives a non-null
 * result for it and otherwise importing the key fetched from the KMX service. getServiceKeyId
 * checks the package, asks the E2EE_Call endpoint for the key id and records it in keyCache. On a
 * miss it takes the challenge from that same response, gets certificates from certificateSource,
 * calls exportServiceKey for the wrapped key and imports it with a_2.c under WRAPPING_KEY. The
 * package check is cached in cachedServiceId and validated, which initialize clears, and all of
 * getServiceKeyId runs under the lock on hub.
 */
package app.keymanagement;

import app.fabric.FabricIdHandler;
import kmx.deviceinfo.SdkContext;
import smp.handler.ErrorReporter;
import keyapi.ServiceKeyProvider;
import kmx.storage.ServiceKeyStore;

import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxCertChainData;
import com.samsung.android.kmxservice.sdk.util.f_2;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Map;

public final class ServiceKeyManager2
        implements ServiceKeyProvider
{
    /**
     * The Object fields are cast at use: keyCache must be a ServiceKeyStore and certificateSource
     * a k, or the casts throw ClassCastException, and hub must be non-null because synchronizing
     * on null throws NullPointerException.
     */
    public Object cachedServiceId;
    /**
     * True only after isAllowedPackage accepted cachedServiceId; a rejected check sets it false
     * but leaves cachedServiceId unchanged.
     */
    public boolean validated;
    public Object certificateSource;
    public Object keyCache;
    public Object sharedState;
    public Object hub;

    @Override
    public String getServiceKeyId(String str) {
        f_2.m("ServiceKeyManagementImpl", "[getServiceKeyId] : " + str);
        synchronized (this.hub) {
            // The package check is only repeated when another service id is asked for
            if (!str.equals(this.cachedServiceId) || !this.validated) {
                this.validated = FabricIdHandler.isAllowedPackage(str);
                if (!this.validated) {
                    ErrorReporter.report(404, "17-1|Fail to get serviceKeyId. Invalid package");
                    return null;
                }
                this.cachedServiceId = str;
            }
            Bundle bundle = new Bundle();
            bundle.putString("V_KMX_SERVICE_ID", str);
            bundle.putString("V_KMX_FABRIC_ID", SdkContext.getSdkVersion());
            Bundle callResult = SdkContext.defaultChannelCache.context.getContentResolver().call(
                    Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),
                    "KMX_GET_S_KEY_ID",
                    null,
                    bundle);
            if (callResult == null) {
                f_2.c("ServiceKeyManagementImpl", "[getServiceKeyId] Fail get service key id");
                return null;
            }
            String serviceKeyId = callResult.getString("V_KMX_SERVICE_KEY_ID");
            ((ServiceKeyStore) this.keyCache).saveServiceKeyId(SdkContext.getSdkVersion(), str, serviceKeyId);
            if (serviceKeyId == null || serviceKeyId.isEmpty()) {
                f_2.c("ServiceKeyManagementImpl", "getServiceKeyId failed. The service key doesn't seem to exist.");
                return null;
            }
            // A non-null a_2.b result ends the call here, with no challenge, export or import.
            if (com.samsung.android.kmxservice.sdk.util.a_2.b(serviceKeyId) != null) {
                f_2.m("ServiceKeyManagementImpl", "Found service key in aks for ".concat(str));
                return serviceKeyId;
            }
            // The challenge comes from the same KMX_GET_S_KEY_ID response and is passed both to d
            // and to exportServiceKey.
            byte[] challenge = callResult.getByteArray("KMX_CHALLENGE");
            if (challenge == null) {
                f_2.c("ServiceKeyManagementImpl", "getServiceKeyId failed. challenge is null");
                ErrorReporter.report(406, "17-2|Fail to get serviceKeyId. challenge is null");
                return null;
            }
            X509Certificate[] certificates = ((com.samsung.android.kmxservice.sdk.util.k) this.certificateSource).d(challenge);
            String result = null;
            try {
                byte[] wrappedServiceKey = this.exportServiceKey(str, certificates, challenge);
                if (wrappedServiceKey == null) {
                    f_2.c("ServiceKeyManagementImpl", "getServiceKeyId failed. wrappedServiceKey is null");
                    ErrorReporter.report(102, "17-2-1|Fail to get serviceKeyId. wrappedServiceKey is null");
                } else if (!com.samsung.android.kmxservice.sdk.util.a_2.c(serviceKeyId, "WRAPPING_KEY", wrappedServiceKey)) {
                    f_2.c("ServiceKeyManagementImpl", "17-3|Fail secure key import for ".concat(str));
                    ErrorReporter.report(101, "17-3|Fail to get serviceKeyId. Fail secure key import");
                } else {
                    result = serviceKeyId;
                }
                ((com.samsung.android.kmxservice.sdk.util.k) this.certificateSource).f();
            } catch (Exception exception) {
                // Only a KmxException is logged and cleaned up; every exception is passed on
                if (exception instanceof KmxException) {
                    f_2.c("ServiceKeyManagementImpl", "[getServiceKeyId] exception occurred!");
                    exception.printStackTrace();
                    // On this path f() runs only when certificates is non-null, while the normal
                    // path calls it whatever certificates holds.
                    if (certificates != null) {
                        ((com.samsung.android.kmxservice.sdk.util.k) this.certificateSource).f();
                    }
                }
                throw exception;
            }
            return result;
        }
    }

    /**
     * Fetches the service key id again, then sends KMX_EXPORT_SERVICE_KEY with the id list and any
     * certificate chain and challenge. It returns null on a failed call, a nonzero error code, a
     * response that is not a Map, or a map with no entry for str.
     */
    public byte[] exportServiceKey(String str, X509Certificate[] certificates, byte[] challenge) {
        f_2.m("ServiceKeyManagementImpl", "[exportServiceKey] : " + str);
        ArrayList<String> serviceIds = new ArrayList<>();
        serviceIds.add(str);
        ArrayList<String> serviceKeyIds = new ArrayList<>();
        Map<?, ?> serviceKeys = null;
        boolean keyIdsFetched = true;
        // The list holds only str, so the loop makes one call; a null bundle sets keyIdsFetched
        // false and skips the export.
        for (String serviceId : serviceIds) {
            Bundle bundle = new Bundle();
            bundle.putString("V_KMX_FABRIC_ID", SdkContext.getSdkVersion());
            bundle.putString("V_KMX_SERVICE_ID", serviceId);
            Bundle callResult = SdkContext.defaultChannelCache.context.getContentResolver().call(
                    Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),
                    "KMX_GET_S_KEY_ID",
                    null,
                    bundle);
            if (callResult == null) {
                f_2.c("ServiceKeyManagementImpl", "[exportServiceKey] Fail to get service key id");
                keyIdsFetched = false;
                break;
            }
            String serviceKeyId = callResult.getString("V_KMX_SERVICE_KEY_ID");
            // A null key id is left out, which leaves the list empty and leads to the report
            // below.
            if (serviceKeyId != null) {
                serviceKeyIds.add(serviceKeyId);
            }
        }
        if (keyIdsFetched) {
            if (serviceKeyIds.size() == 0) {
                ErrorReporter.report(4, "20|exportServiceKey input is null or empty :" + serviceKeyIds);
            } else {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("V_KMX_SERVICE_KEY_ID_LIST", serviceKeyIds);
                // The challenge is sent only together with a certificate chain; a challenge
                // without certificates is dropped.
                if (certificates != null) {
                    bundle.putSerializable("KMX_CERT_CHAIN", new KmxCertChainData(certificates));
                    if (challenge != null) {
                        f_2.m("ServiceKeyManagementImpl", "exportServiceKey challenge is used");
                        bundle.putByteArray("KMX_CHALLENGE", challenge);
                    }
                }
                f_2.m("ServiceKeyManagementImpl", "[ExportServiceKey] : " + serviceKeyIds.size());
                Bundle callResult = SdkContext.defaultChannelCache.context.getContentResolver().call(
                        Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),
                        "KMX_EXPORT_SERVICE_KEY",
                        null,
                        bundle);
                if (callResult == null) {
                    ErrorReporter.report(1, "20-0|Fail to export serviceKey");
                } else {
                    // getInt returns 0 when the key is absent, so a response without an error code
                    // counts as success.
                    int errorCode = callResult.getInt("V_KMX_ERROR_CODE");
                    if (errorCode != 0) {
                        ErrorReporter.report(errorCode, "20-1|Fail to export serviceKey");
                    } else {
                        Serializable serializable = callResult.getSerializable("V_KMX_SERVICE_KEY_LISTS");
                        if (serializable instanceof Map) {
                            serviceKeys = (Map<?, ?>) serializable;
                        }
                    }
                }
            }
        }
        if (serviceKeys != null) {
            // The map is keyed by service id, not service key id: serviceKeyIds ["K1"] for str
            // "pkg" with a map {"pkg": bytes} returns those bytes. A value that is not a byte[]
            // throws ClassCastException.
            return (byte[]) serviceKeys.get(str);
        }
        f_2.c("ServiceKeyManagementImpl", "exportServiceKey Fail. ServiceKey is NULL");
        return null;
    }

    @Override
    public void initialize() {
        this.cachedServiceId = null;
        this.validated = false;
    }
}
