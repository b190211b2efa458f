/*
 * Brings the device's KPS key state up to date and reports it to the caller. execute first
 * downloads configurations and puts the SDID into the shared parameters, then calls CHECK_STATE.
 * If the server answers SHOULD_GET_FABRIC_KEY, it requests a fabric key, waits for it to be ready,
 * imports it and checks state again. After each state check, importServiceKey fetches and stores
 * every service key whose id differs from the locally held one. All steps share one ApiContext and
 * overwrite its name, payload and parameters, so each helper sets the name it needs just before
 * executing.
 */
package com.samsung.scsp.pam.kps.api;

import android.annotation.SuppressLint;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.scsp.common.Holder;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.framework.core.listeners.ResponseListener;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pam.kps.api.KpsApiContract.CODE;
import com.samsung.scsp.pam.kps.api.KpsApiContract.Control;
import com.samsung.scsp.pam.kps.api.KpsApiContract.Parameter;
import com.samsung.scsp.pam.kps.contract.FabricKeyManager;
import com.samsung.scsp.pam.kps.contract.KeyManagement;
import com.samsung.scsp.pam.kps.contract.KpsListener;
import com.samsung.scsp.pam.kps.contract.ServiceKeyManager;
import com.samsung.scsp.pam.kps.push.KpsFabricKeyReadyPushHandlerFactory;
import com.samsung.scsp.pam.kps.vo.DeviceKey;
import com.samsung.scsp.pam.kps.vo.KpsFabricKeyVo;
import com.samsung.scsp.pam.kps.vo.KpsGroupStateVo;
import com.samsung.scsp.pam.kps.vo.KpsRequestKeyVo;
import com.samsung.scsp.pam.kps.vo.KpsServiceKeyVo;
import com.samsung.scsp.pam.kps.vo.KpsServiceKeysVo;
import com.samsung.scsp.pam.kps.vo.KpsState;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

@SuppressLint("NewApi")
class GetStateRequestImpl extends KpsApiControlRequest {
    private final Logger logger = Logger.get(GetStateRequestImpl.class.getSimpleName());

    public GetStateRequestImpl() {
        super(Control.GET_STATE);
    }

    @Override
    @SneakyThrows
    public void execute(ApiContext apiContext, Listeners listeners) {
        downloadConfigurations(apiContext);

        // requestFabricKey later reads the SDID from these parameters for its payload, so this
        // must run before any fabric key request.
        apiContext.parameters.put(Parameter.SDID, apiContext.scontext.getE2eeInfoSupplier().getSakUid());

        try {
            KpsState state = getState(apiContext);
            importServiceKey(apiContext, state);
            listeners.responseListener.onResponse(state);
        } catch (ScspException e) {
            // Only the fabric-key-missing code is recovered here; any other ScspException goes
            // back to the caller unchanged.
            if (e.rcode != CODE.SHOULD_GET_FABRIC_KEY) throw e;
            KpsListener kpsListener = getKpsListener(apiContext);
            kpsListener.onKeySyncStarted();
            KpsRequestKeyVo requestKeyVo = requestFabricKey(apiContext);
            // The location is filled in only on an HTTP 202 answer, so an empty location skips the
            // fetch and goes straight to the second state check.
            if (!StringUtil.isEmpty(requestKeyVo.location)) {
                KpsFabricKeyVo vo = getFabricKey(apiContext, requestKeyVo.requestAfter, requestKeyVo.location);
                importFabricKey(apiContext, vo);
            }

            // The state is read again so the service key comparison runs against the state that
            // follows the fabric key import.
            KpsState state = getState(apiContext);
            importServiceKey(apiContext, state);
            kpsListener.onKeySyncCompleted();
            listeners.responseListener.onResponse(state);
        }
    }

    // The api throws ScspException without declaring it; execute catches it by this declaration.
    private KpsState getState(ApiContext apiContext) throws ScspException {
        logger.i("getState");
        apiContext.name = "CHECK_STATE";

        ListenersHolder<KpsState, Void> holder = ListenersHolder.create();
        apiContext.api.execute(apiContext, holder.getListeners());
        return holder.getResult();
    }

    @SneakyThrows
    @SuppressLint("DefaultLocale")
    private KpsFabricKeyVo getFabricKey(ApiContext apiContext, int requestAfter, String location) {
        logger.i("getFabricKey");
        Holder<KpsFabricKeyVo> holder = new Holder<>();
        apiContext.name = "GET_FABRIC_KEY";

        Listeners listeners = new Listeners();
        listeners.responseListener = new ResponseListener<KpsFabricKeyVo>() {
            @Override
            public void onResponse(KpsFabricKeyVo response) {
            }

            @Override
            public void onResponse(KpsFabricKeyVo response, Map<String, List<String>> headers) {
                // The HTTP status comes in the headers map under HTTP_STATUS as a string, and its
                // first entry is parsed.
                List<String> statues = headers.get("HTTP_STATUS");
                int status = Integer.parseInt(statues.get(0));

                if (status == HttpURLConnection.HTTP_OK) {
                    holder.hold(response);
                } else if (status == HttpURLConnection.HTTP_ACCEPTED) {
                    // key not ready yet: retry at the returned location
                    response = getFabricKey(apiContext, response.retryAfter, headers.get("location").get(0));
                    holder.hold(response);
                }
            }
        };

        logger.i(String.format("requestAfter: %d", requestAfter));
        // When await returns false, the fetch is abandoned with code 70000004.
        if (KpsFabricKeyReadyPushHandlerFactory.get().await(requestAfter, TimeUnit.SECONDS)) {
            // The location parameter is overwritten on every recursive call, so each request goes
            // to the latest location the server returned.
            apiContext.parameters.put("location", location);
            apiContext.api.execute(apiContext, listeners);
        } else {
            throw new ScspException(70000004, "User canceled.");
        }

        return holder.get();
    }

    private KpsServiceKeysVo getServiceKeys(ApiContext apiContext) {
        logger.i("getServiceKeys");
        apiContext.name = "GET_SERVICE_KEYS";

        ListenersHolder<KpsServiceKeysVo, Void> holder = ListenersHolder.create();
        apiContext.api.execute(apiContext, holder.getListeners());
        return holder.getResult();
    }

    @SneakyThrows
    private KpsRequestKeyVo requestFabricKey(ApiContext apiContext) {
        logger.i("requestFabricKey");
        Holder<KpsRequestKeyVo> holder = new Holder<>();
        Listeners listeners;

        holder.hold(new KpsRequestKeyVo());

        apiContext.name = "REQUEST_FABRIC_KEY";
        KeyManagement keyManagement = getKeyManagement(apiContext);

        DeviceKey deviceKey = keyManagement.getDeviceKeyManager().get();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(Parameter.SDID, apiContext.parameters.getAsString(Parameter.SDID));
        jsonObject.addProperty(Parameter.PUBLIC_KEY, new String(Base64.getEncoder().encode(deviceKey.key)));
        jsonObject.addProperty(Parameter.SIGNATURE, new String(Base64.getEncoder().encode(deviceKey.signature)));

        // Only the first two certificates of the chain are sent, so the device key must carry at
        // least two.
        X509Certificate[] chains = deviceKey.chains;
        try {
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(new String(Base64.getEncoder().encode(chains[0].getEncoded())));
            jsonArray.add(new String(Base64.getEncoder().encode(chains[1].getEncoded())));
            jsonObject.add(Parameter.CERTIFICATE_CHAIN, jsonArray);
        } catch (CertificateEncodingException e) {
            throw new ScspException(80000000, e.getMessage());
        }

        // The encapsulation key block is added only when both the key and its signature are
        // present; otherwise the payload leaves it out.
        if (deviceKey.encapKey != null && deviceKey.encapKeySignature != null) {
            JsonObject encapKeyObject = new JsonObject();
            encapKeyObject.addProperty(Parameter.ENCAP_KEY, new String(Base64.getEncoder().encode(deviceKey.encapKey)));
            encapKeyObject.addProperty(Parameter.ENCAP_KEY_SIGNATURE, new String(Base64.getEncoder().encode(deviceKey.encapKeySignature)));
            jsonObject.add(Parameter.ENCAP_KEY_INFO, encapKeyObject);
        }
        
        apiContext.payload = jsonObject.toString();

        listeners = new Listeners();
        listeners.responseListener = new ResponseListener<KpsRequestKeyVo>() {
            @Override
            public void onResponse(KpsRequestKeyVo response) {
            }

            @Override
            public void onResponse(KpsRequestKeyVo response, Map<String, List<String>> headers) {
                List<String> statues = headers.get("HTTP_STATUS");
                int status = Integer.parseInt(statues.get(0));

                if (status == HttpURLConnection.HTTP_ACCEPTED) {
                    // The fields are copied into the pre-filled holder instead of replacing it, so
                    // a non-202 answer still returns the empty object.
                    holder.get().requestAfter = response.requestAfter;
                    holder.get().location = headers.get("location").get(0);
                }
            }
        };
        apiContext.api.execute(apiContext, listeners);

        return holder.get();
    }

    @SneakyThrows
    private void importFabricKey(ApiContext apiContext, KpsFabricKeyVo vo) {
        KeyManagement keyManagement = getKeyManagement(apiContext);
        FabricKeyManager fabricKeyManager = keyManagement.getFabricKeyManager();
        try {
            byte[] publicKey = Base64.getDecoder().decode(vo.publicKeyInfo.publicKey);
            byte[] signature = Base64.getDecoder().decode(vo.publicKeyInfo.signature);
            X509Certificate[] certificateChain = new X509Certificate[2];
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            certificateChain[0] = (X509Certificate) factory.generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(vo.publicKeyInfo.certificateChain[0])));
            certificateChain[1] = (X509Certificate) factory.generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(vo.publicKeyInfo.certificateChain[1])));
            byte[] wrappedFabricKey = Base64.getDecoder().decode(vo.wrappedFabricKey);
            byte[] pqcWrappedFabricKey = null;
            if (vo.pqcWrappedFabricKey != null) {
                pqcWrappedFabricKey = Base64.getDecoder().decode(vo.pqcWrappedFabricKey);
            }

            fabricKeyManager.set(
                vo.publicKeyInfo.sdid,
                vo.fabricKeyId,
                publicKey,
                signature,
                certificateChain,
                wrappedFabricKey,
                pqcWrappedFabricKey);
        } catch (Exception e)  {
            if (e instanceof ScspException) throw e;
            throw new ScspException(80000000, e.getMessage());
        }
    }

    @SneakyThrows
    private void importServiceKey(ApiContext apiContext, KpsState state) {
        List<String> updateList = new ArrayList<>();
        KeyManagement keyManagement = getKeyManagement(apiContext);
        for (int i = 0; i < state.e2eeGroups.length; i++) {
            KpsGroupStateVo vo = state.e2eeGroups[i];
            String id = keyManagement.getServiceKeyManager().getId(vo.serviceId);
            if (!StringUtil.isEmpty(vo.serviceKeyId) && !vo.serviceKeyId.equals(id)) {
                updateList.add(vo.serviceId);
            }
        }

        if (updateList.size() > 0) {
            KpsServiceKeysVo kpsServiceKeysVo = getServiceKeys(apiContext);
            ServiceKeyManager serviceKeyManager = keyManagement.getServiceKeyManager();
            for (int i = 0; i < kpsServiceKeysVo.services.length; i++) {
                KpsServiceKeyVo vo = kpsServiceKeysVo.services[i];
                if (updateList.contains(vo.serviceId)) {
                    String serviceKeyId = serviceKeyManager.set(vo.serviceId, vo.serviceKeyId, Base64.getDecoder().decode(vo.serviceKey));
                    // ServiceKeyManager.set returns the id it stored, and a mismatch with the
                    // server's id aborts with code 80000000.
                    if (!vo.serviceKeyId.equals(serviceKeyId)) {
                        throw new ScspException(80000000, "serviceKeyId is not same. kmx: " + serviceKeyId + ", kps: " + vo.serviceKeyId);
                    }
                }
            }
        }
    }
}
