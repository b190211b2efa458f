/*
 * Client for the certificate service, built on AbstractAccountDecorator. Each public call checks
 * its inputs with VerifyParam, builds an ApiContext carrying the requester app id and keychain id,
 * adds its own parameters, and sends it through CertificateApiControlImpl: create for generate,
 * update for patch, read for retrieve. The answer is taken from a ListenersHolder and cast to
 * CertificateInfo. Both ids are fixed at construction, so one instance serves one keychain and one
 * requester.
 */
package com.samsung.scsp.framework.certificate;

import core.common.util.base.Logger;

import android.os.Build;

import com.samsung.scsp.framework.certificate.api.CertificateApiControlImpl;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.decorator.AbstractAccountDecorator;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.framework.core.util.DeviceUtil;
import com.samsung.scsp.framework.core.util.StringUtil;

public class ScspCertificate extends AbstractAccountDecorator {
    private final Logger logger;
    private final String keyChainId;
    private final String requesterAppId;

    public ScspCertificate(KeyChainType keyChainType) throws ScspException {
        this(null, keyChainType);
    }

    public ScspCertificate(String requesterAppId, KeyChainType keyChainType) throws ScspException {
        super("com.samsung.scsp.framework.certificate", "1.0.01");
        logger = Logger.get("ScspCertificate");
        logger.info("keyChainID : " + keyChainType.name);

        // A null or empty requester id falls back to getAppId() from the decorator.
        this.requesterAppId = StringUtil.isEmpty(requesterAppId) ? getAppId() : requesterAppId;
        this.keyChainId = keyChainType.name;
        this.apiControl = new CertificateApiControlImpl();
    }

    private ApiContext getApiContext(String apiName) {
        // Every request starts from this context, so both ids go out on all calls; callers add
        // their own parameters afterwards.
        ApiContext context = ApiContext.create(scontextHolder, apiName);
        context.parameters.put("REQUESTER_APP_ID", requesterAppId);
        context.parameters.put("kcid", keyChainId);

        return context;
    }

    public CertificateInfo generate(String pkcs10, Device device) throws ScspException {
        logger.info("generateCertificate");
        // Rejects a keychain other than KC01 and an empty CSR before anything is sent.
        VerifyParam.checkGenerateCertificate(pkcs10, keyChainId);

        ApiContext context = getApiContext("CERTIFICATE_GENERATE");
        context.parameters.put("csr", pkcs10);
        context.parameters.put("deviceModel", Build.MODEL);
        context.parameters.put("deviceName", DeviceUtil.getDeviceName(getContext()));

        // A null device sends only the CSR, model and name; each device field is added only when
        // non-empty, so blank fields never reach the request.
        if (device != null) {
            if (!StringUtil.isEmpty(device.btAddress)) {
                context.parameters.put("btAddress", device.btAddress);
            }
            if (!StringUtil.isEmpty(device.irk)) {
                context.parameters.put("irk", device.irk);
            }
            if (!StringUtil.isEmpty(device.wifiAddress)) {
                context.parameters.put("wifiAddress", device.wifiAddress);
            }
            if (!StringUtil.isEmpty(device.deviceType)) {
                context.parameters.put("deviceType", device.deviceType);
            }
            if (!StringUtil.isEmpty(device.modelCode)) {
                context.parameters.put("modelCode", device.modelCode);
            }
        }

        // getResult is read as soon as create returns, and the cast has no type check, so a result
        // of another type throws ClassCastException.
        ListenersHolder listenersHolder = ListenersHolder.create(null, null);
        apiControl.create(context, listenersHolder.getListeners());
        return (CertificateInfo) listenersHolder.getResult();
    }

    public CertificateInfo generate() throws ScspException {
        logger.info("generateCertificate");

        // Unlike the other overload, no VerifyParam check runs and no CSR or device details are
        // added; only the two ids are sent.
        ApiContext context = getApiContext("CERTIFICATE_GENERATE");
        ListenersHolder listenersHolder = ListenersHolder.create(null, null);
        apiControl.create(context, listenersHolder.getListeners());

        return (CertificateInfo) listenersHolder.getResult();
    }

    public CertificateInfo patch(Device device, int revision) throws ScspException {
        logger.info("patchDevice");
        // Throws before any request if the keychain is not KC01, the device is null, all four
        // patchable fields are empty, or revision is not positive.
        VerifyParam.checkPatchDevice(device, revision, keyChainId);

        ApiContext context = getApiContext("PATCH_DEVICE");

        // Only deviceName, irk, btAddress and modelCode are sent here; wifiAddress and deviceType
        // are left out even when set.
        if (!StringUtil.isEmpty(device.deviceName)) {
            context.parameters.put("deviceName", device.deviceName);
        }
        if (!StringUtil.isEmpty(device.irk)) {
            context.parameters.put("irk", device.irk);
        }
        if (!StringUtil.isEmpty(device.btAddress)) {
            context.parameters.put("btAddress", device.btAddress);
        }
        if (!StringUtil.isEmpty(device.modelCode)) {
            context.parameters.put("modelCode", device.modelCode);
        }

        context.parameters.put("revision", revision);

        ListenersHolder listenersHolder = ListenersHolder.create(null, null);
        apiControl.update(context, listenersHolder.getListeners());
        return (CertificateInfo) listenersHolder.getResult();
    }

    public CertificateInfo retrieve() throws ScspException {
        // Passes a null etag, which skips both the etag parameter and its keychain check.
        return retrieve(null);
    }

    public CertificateInfo retrieve(String etag) throws ScspException {
        logger.info("retrieveCertificate");

        ApiContext context = getApiContext("CERTIFICATE_RETRIEVE");

        // The keychain check runs only when an etag is given, so a plain retrieve goes out for any
        // keychain id.
        if (!StringUtil.isEmpty(etag)) {
            VerifyParam.checkKeyChainType(keyChainId);
            context.parameters.put("etag", etag);
        }

        ListenersHolder listenersHolder = ListenersHolder.create(null, null);
        apiControl.read(context, listenersHolder.getListeners());

        return (CertificateInfo) listenersHolder.getResult();
    }
}
