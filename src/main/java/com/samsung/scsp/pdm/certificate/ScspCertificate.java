/*
 * Client with three certificate requests: send a CSR with device details, retrieve certificate
 * info, and patch stored device fields, each returning a CertificateInfo. Every public method
 * builds a Gson JsonObject body and passes it with a request name to the inherited execute. The
 * constructor gives the base class CertificateApiControlImpl, whose annotations list the three
 * request names and point to CertificateApiImpl. CertificateApiImpl adds a revision query
 * parameter to retrieve urls and an app id header to all three requests.
 */
package com.samsung.scsp.pdm.certificate;

import android.os.Build;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiClass;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.ApiSpec;
import com.samsung.scsp.framework.core.api.Requests;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.decorator.SdkConfig;
import com.samsung.scsp.framework.core.util.DeviceUtil;
import com.samsung.scsp.framework.core.util.JsonUtil;
import com.samsung.scsp.framework.core.util.StringUtil;

@SdkConfig(name = "com.samsung.scsp.pdm", version = "1.2.000002")
public class ScspCertificate extends AbstractDecorator {

    @ApiClass(CertificateApiImpl.class)
    @Requests({"CERTIFICATE_GENERATE", "CERTIFICATE_RETRIEVE", "PATCH_DEVICE"})
    public static class CertificateApiControlImpl extends AbstractApiControl {
        private CertificateApiControlImpl() {
        }
    }

    @ApiSpec(CertificateApiSpec.class)
    public static class CertificateApiImpl extends AbstractApi {
        /**
         * Registers the hooks once, at construction: the url function only for
         * CERTIFICATE_RETRIEVE, and a header function for each of the three request names.
         */
        public CertificateApiImpl() {
            attachUrlFunction("CERTIFICATE_RETRIEVE", CertificateApiImpl::appendRevisionParam);
            // The app a request is made for goes along as x-sc-requester-app-id.
            for (String name : new String[]{"CERTIFICATE_GENERATE", "CERTIFICATE_RETRIEVE", "PATCH_DEVICE"}) {
                // Returns null instead of a Pair array when the context parameters hold no app_id.
                attachHeaderFunction(name, context -> context.parameters.getAsString("app_id") == null ? null
                        : new Pair[]{new Pair<>("x-sc-requester-app-id", context.parameters.getAsString("app_id"))});
            }
        }

        // Appends the revision query parameter to the url when one was given.
        private static String appendRevisionParam(ApiContext apiContext, String url) {
            // The & separator assumes the url already carries a query string. For example, url?a=b
            // with revision 5 becomes url?a=b&revision=5. Without a revision parameter the url is
            // returned unchanged.
            StringBuilder builder = new StringBuilder(url);
            if (apiContext.parameters.containsKey(Parameter.REVISION)) {
                builder.append("&revision=");
                builder.append(apiContext.parameters.getAsInteger(Parameter.REVISION));
            }
            return builder.toString();
        }
    }

    /**
     * JSON property names used in request bodies; REVISION is also the key appendRevisionParam
     * looks up.
     */
    public interface Parameter {
        public static final String BT_ADDRESS = "btAddress";
        public static final String CSR = "csr";
        public static final String DEVICE = "device";
        public static final String DEVICE_MODEL = "deviceModel";
        public static final String DEVICE_NAME = "deviceName";
        public static final String DEVICE_TYPE = "deviceType";
        public static final String IRK = "irk";
        public static final String MODEL_CODE = "modelCode";
        public static final String REVISION = "revision";
        public static final String WIFI_ADDRESS = "wifiAddress";
    }

    public ScspCertificate() {
        super(CertificateApiControlImpl.class);
    }

    /**
     * Sends {csr, device:{deviceModel, deviceName, deviceType, plus any non-empty btAddress, irk,
     * wifiAddress, modelCode}} as CERTIFICATE_GENERATE. Model, name and type always come from this
     * device, never from the argument, which supplies only the optional fields. A null device
     * sends just those three.
     */
    public CertificateInfo generate(String csr, Device device, Invoker invoker) {
        ScspException.throwIfEmpty(csr, "csr is null or empty. {" + csr + "}");
        JsonObject body = new JsonObject();
        body.addProperty(Parameter.CSR, csr);
        JsonObject deviceJson = new JsonObject();
        deviceJson.addProperty(Parameter.DEVICE_MODEL, Build.MODEL);
        deviceJson.addProperty(Parameter.DEVICE_NAME, DeviceUtil.getDeviceName(getContext()));
        deviceJson.addProperty(Parameter.DEVICE_TYPE, DeviceUtil.getDeviceType());
        if (device != null) {
            JsonUtil.addIfNotEmpty(deviceJson, Parameter.BT_ADDRESS, device.btAddress);
            JsonUtil.addIfNotEmpty(deviceJson, Parameter.IRK, device.irk);
            JsonUtil.addIfNotEmpty(deviceJson, Parameter.WIFI_ADDRESS, device.wifiAddress);
            JsonUtil.addIfNotEmpty(deviceJson, Parameter.MODEL_CODE, device.modelCode);
        }
        body.add("device", deviceJson);
        return (CertificateInfo) execute("CERTIFICATE_GENERATE", body, null, invoker);
    }

    /**
     * Sends {revision, device:{...}} as PATCH_DEVICE after three guards: device is not null,
     * revision is above 0, and at least one of deviceName, irk, btAddress or modelCode is
     * non-empty. wifiAddress is neither checked nor sent. Example: revision 3 with only irk set
     * sends {revision:3, device:{irk}}, while revision 0 fails the second guard.
     */
    public CertificateInfo patch(Device device, int revision, Invoker invoker) throws ScspException {
        ScspException.throwIfNull(device, "device to be patched is null.");
        ScspException.throwWhen(revision <= 0, "revision is invalid. {" + revision + "}");
        // Device does not override toString, so this message shows only its class name and hash.
        ScspException.throwWhen(StringUtil.isEmpty(device.deviceName) && StringUtil.isEmpty(device.irk) && StringUtil.isEmpty(device.btAddress) && StringUtil.isEmpty(device.modelCode), "patch values are invalid. {" + device + "}");
        JsonObject body = new JsonObject();
        body.addProperty(Parameter.REVISION, revision);
        JsonObject deviceJson = new JsonObject();
        JsonUtil.addIfNotEmpty(deviceJson, Parameter.DEVICE_NAME, device.deviceName);
        JsonUtil.addIfNotEmpty(deviceJson, Parameter.IRK, device.irk);
        JsonUtil.addIfNotEmpty(deviceJson, Parameter.BT_ADDRESS, device.btAddress);
        JsonUtil.addIfNotEmpty(deviceJson, Parameter.MODEL_CODE, device.modelCode);
        body.add("device", deviceJson);
        return (CertificateInfo) execute("PATCH_DEVICE", body, null, invoker);
    }

    public CertificateInfo retrieve(Invoker invoker) {
        return retrieve(null, invoker);
    }

    /**
     * Sends CERTIFICATE_RETRIEVE with no body. param fills the string slot of execute, and any
     * revision query part is added only by appendRevisionParam.
     */
    public CertificateInfo retrieve(String param, Invoker invoker) {
        return (CertificateInfo) execute("CERTIFICATE_RETRIEVE", null, param, invoker);
    }
}
