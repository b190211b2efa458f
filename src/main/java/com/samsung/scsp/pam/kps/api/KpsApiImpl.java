/*
 * Configures the KPS API. The constructor attaches a fabric-key-id header function to six request
 * names, a journal supplier to eight, and a URL function to GET_FABRIC_KEY. The static methods
 * supply those hooks.
 */
package com.samsung.scsp.pam.kps.api;

import android.util.Pair;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.ApiSpec;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pam.kps.contract.KeyManagement;

import java.util.function.Function;
import java.util.function.Supplier;

@ApiSpec(KpsApiSpec.class)
public class KpsApiImpl extends AbstractApi {
    /**
     * UPDATE_STATE_OFF gets the header here but is absent from JOURNALED_JOBS.
     */
    private static final String[] FABRIC_ID_HEADER_JOBS = {KpsApiSpec.CHECK_STATE, KpsApiSpec.UPDATE_STATE_ON, KpsApiSpec.UPDATE_STATE_OFF, KpsApiSpec.UPDATE_ESCROW_DATA, KpsApiSpec.ADD_SERVICE_KEY, KpsApiSpec.GET_SERVICE_KEYS};
    private static final String[] JOURNALED_JOBS = {KpsApiSpec.CHECK_STATE, KpsApiSpec.UPDATE_STATE_ON, KpsApiSpec.UPDATE_ESCROW_DATA, KpsApiSpec.GET_ESCROW_DATA, KpsApiSpec.REQUEST_FABRIC_KEY, KpsApiSpec.GET_REQUESTER_DEVICE_KEY, KpsApiSpec.GET_FABRIC_KEY, KpsApiSpec.SET_FABRIC_KEY};
    private static final Function<ApiContext, Pair<String, String>[]> FABRIC_KEY_ID_HEADER = KpsApiImpl::fabricKeyIdHeaders;
    private static final Supplier<Pair<String, String>> JOURNAL = KpsApiImpl::journalKey;

    public KpsApiImpl() {
        for (String job : FABRIC_ID_HEADER_JOBS) {
            attachHeaderFunction(job, FABRIC_KEY_ID_HEADER);
        }
        for (String job2 : JOURNALED_JOBS) {
            attachJournalSupplier(job2, JOURNAL);
        }
        attachUrlFunction(KpsApiSpec.GET_FABRIC_KEY, KpsApiImpl::getLocation);
    }

    public static Pair<String, String> journalKey() {
        return new Pair<>("E2EE", "KPS");
    }

    /**
     * Reads the fabric key id through FaultBarrier with DispatchSupplier case 2, which calls
     * getFabricKeyId. An empty id yields null, so no x-sc-fabric-key-id header is built; otherwise
     * exactly one pair is returned.
     */
    public static Pair<String, String>[] fabricKeyIdHeaders(ApiContext context) {
        KeyManagement keyManagement = (KeyManagement) context.parameters.get("keyManagement");
        String kps = (String) FaultBarrier.get(new DispatchSupplier(2, keyManagement), "").obj;
        if (!StringUtil.isEmpty(kps)) {
            return new Pair[]{new Pair<>("x-sc-fabric-key-id", kps)};
        }
        return null;
    }

    /**
     * The urn argument is ignored; the URL comes wholly from the location parameter.
     */
    public static String getLocation(ApiContext context, String urn) {
        return context.parameters.getAsString("location");
    }

    /**
     * Within this code, reached only through DispatchSupplier, so that it runs under FaultBarrier.
     */
    public static String getFabricKeyId(KeyManagement keyManagement) {
        return keyManagement.getFabricKeyManager().getId();
    }
}
