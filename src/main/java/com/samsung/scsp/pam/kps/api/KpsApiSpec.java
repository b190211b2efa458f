/*
 * Declares each KPS endpoint as a String constant whose value equals its name. Each constant is
 * annotated with its HTTP method, its path template and, where present, the response type it is
 * parsed into. Request classes select an endpoint by assigning one of these values to
 * ApiContext.name, and KpsApiImpl attaches headers, journaling and a URL override by the same
 * values. Several request classes write these values as literals, so changing a value breaks them.
 * Braced segments such as {serviceId} are placeholders in the path.
 */
package com.samsung.scsp.pam.kps.api;

import com.google.gson.JsonObject;
import com.samsung.scsp.framework.core.api.Get;
import com.samsung.scsp.framework.core.api.Patch;
import com.samsung.scsp.framework.core.api.Post;
import com.samsung.scsp.framework.core.api.Put;
import com.samsung.scsp.pam.kps.vo.KpsCertificateChain;
import com.samsung.scsp.pam.kps.vo.KpsEscrowData;
import com.samsung.scsp.pam.kps.vo.KpsFabricKeyVo;
import com.samsung.scsp.pam.kps.vo.KpsKeyExchangeVo;
import com.samsung.scsp.pam.kps.vo.KpsRequestKeyVo;
import com.samsung.scsp.pam.kps.vo.KpsServiceKeysVo;
import com.samsung.scsp.pam.kps.vo.KpsState;

public interface KpsApiSpec {
    /**
     * Path prefixes shared by the endpoints below; the annotation values spell them out in full.
     */
    public static final String API_BASE_DISTRIBUTION = "/kps/v2/distribution/keys";
    public static final String API_BASE_KEYS = "/kps/v2/keys";
    public static final String API_BASE_MANAGE = "/kps/v2/manage";
    public static final String API_BASE_STATISTICS = "/kps/v2/statistics";

    /**
     * Used by LeaveRequestImpl with a JSON body holding a challenge; the KpsCertificateChain
     * result supplies the two certificates passed to toX509Certificates.
     */
    @Post(response = KpsCertificateChain.class, value = "/kps/v2/manage/certificate-chain")
    public static final String GET_CERTIFICATE_CHAIN = "GET_CERTIFICATE_CHAIN";

    /**
     * Its annotated path is replaced by the location parameter through the URL function that
     * KpsApiImpl attaches to this name.
     */
    @Get(response = KpsFabricKeyVo.class, value = "/kps/v2/distribution/keys/fabric/wrapped-fabric-key")
    public static final String GET_FABRIC_KEY = "GET_FABRIC_KEY";

    @Post("/kps/v2/manage/groups/{e2eeGroupId}/state/on")
    public static final String UPDATE_STATE_ON = "UPDATE_STATE_ON";

    /**
     * Only endpoint outside the /kps/v2 prefix; read by downloadConfigurations, whose String
     * result becomes the allow list.
     */
    @Get(response = String.class, value = "/platform-config/v1/e2ee/service-ids?buildType={buildType}")
    public static final String GET_CONFIGURATIONS = "GET_CONFIGURATIONS";

    @Post("/kps/v2/manage/init")
    public static final String INIT = "INIT";

    /**
     * Sent by ShareServiceKeyRequestImpl with serviceKeyId and wrappedServiceKey in the body.
     */
    @Post("/kps/v2/distribution/keys/service/wrapped-service-key?serviceId={serviceId}&requesterSdid={requesterSdid}")
    public static final String SET_WRAPPED_SERVICE_KEY = "SET_WRAPPED_SERVICE_KEY";

    /**
     * Sent by ShareFabricKeyRequestImpl after GET_REQUESTER_DEVICE_KEY. The body carries
     * publicKeyInfo, fabricKeyId, wrappedFabricKey and optionally pqcWrappedFabricKey.
     */
    @Post("/kps/v2/distribution/keys/fabric/wrapped-fabric-key?requesterSdid={requesterSdid}")
    public static final String SET_FABRIC_KEY = "SET_FABRIC_KEY";

    @Post(response = KpsRequestKeyVo.class, value = "/kps/v2/distribution/keys/fabric/request")
    public static final String REQUEST_FABRIC_KEY = "REQUEST_FABRIC_KEY";

    @Post(response = KpsState.class, value = "/kps/v2/manage/check-essential")
    public static final String CHECK_STATE = "CHECK_STATE";

    @Post(response = JsonObject.class, value = "/kps/v2/manage/check-fabric-key-id")
    public static final String CHECK_FABRIC_KEY_ID = "CHECK_FABRIC_KEY_ID";

    @Post(response = JsonObject.class, value = "/kps/v2/manage/check-e2ee-active")
    public static final String CHECK_E2EE_ACTIVE = "CHECK_E2EE_ACTIVE";

    /**
     * A PATCH, unlike the other mutating calls here, which are POST or PUT.
     */
    @Patch("/kps/v2/keys/escrow-data")
    public static final String UPDATE_ESCROW_DATA = "UPDATE_ESCROW_DATA";

    @Get(response = KpsEscrowData.class, value = "/kps/v2/keys/escrow-data")
    public static final String GET_ESCROW_DATA = "GET_ESCROW_DATA";

    @Put("/kps/v2/keys/services/{serviceId}")
    public static final String ADD_SERVICE_KEY = "ADD_SERVICE_KEY";

    @Get(response = KpsServiceKeysVo.class, value = "/kps/v2/keys/services")
    public static final String GET_SERVICE_KEYS = "GET_SERVICE_KEYS";

    @Get(response = KpsState.class, value = "/kps/v2/manage/groups")
    public static final String GET_GROUP_STATE = "GET_GROUP_STATE";

    /**
     * Final step of LeaveRequestImpl; the body holds serviceId, serviceKeyId and a service key
     * wrapped for the fetched certificate chain.
     */
    @Post("/kps/v2/manage/groups/{e2eeGroupId}/state/off")
    public static final String UPDATE_STATE_OFF = "UPDATE_STATE_OFF";

    /**
     * Fetched first by ShareFabricKeyRequestImpl; its KpsKeyExchangeVo supplies the requester's
     * public key, signature, certificate chain and optional encapsulated key.
     */
    @Get(response = KpsKeyExchangeVo.class, value = "/kps/v2/distribution/keys/fabric/requester-key?requesterSdid={requesterSdid}")
    public static final String GET_REQUESTER_DEVICE_KEY = "GET_REQUESTER_DEVICE_KEY";

    /**
     * Fetched first by ShareServiceKeyRequestImpl, which uses only the certificate chain of the
     * result.
     */
    @Get(response = KpsKeyExchangeVo.class, value = "/kps/v2/distribution/keys/service/requester-certificate-chain?serviceId={serviceId}&requesterSdid={requesterSdid}")
    public static final String GET_SERVICE_REQUESTER_KEY = "GET_SERVICE_REQUESTER_KEY";

    @Post("/kps/v2/statistics/errors")
    public static final String SET_ERROR_STATISTICS = "SET_ERROR_STATISTICS";

    @Post("/kps/v2/statistics/receive-push-message")
    public static final String SET_RECEIVED_PUSH_MESSAGE_STATISTICS = "SET_RECEIVED_PUSH_MESSAGE_STATISTICS";

    @Post("/kps/v2/statistics/request-distribution-fabric-key-result")
    public static final String SET_REQUEST_FABRIC_KEY_STATISTICS = "SET_REQUEST_FABRIC_KEY_STATISTICS";

    @Post("/kps/v2/statistics/make-wrapped-fabric-key")
    public static final String SET_MAKE_WRAPPED_FABRIC_KEY_STATISTICS = "SET_MAKE_WRAPPED_FABRIC_KEY_STATISTICS";

    @Post("/kps/v2/statistics/change-escrow-data")
    public static final String SET_CHANGE_ESCROW_DATA_STATISTICS = "SET_CHANGE_ESCROW_DATA_STATISTICS";

    @Post("/kps/v2/statistics/register-escrow-vault")
    public static final String SET_REGISTER_ESCROW_VAULT_STATISTICS = "SET_REGISTER_ESCROW_VAULT_STATISTICS";

    @Post("/kps/v2/statistics/recovery-escrow-vault")
    public static final String SET_RECOVERY_ESCROW_VAULT_STATISTICS = "SET_RECOVERY_ESCROW_VAULT_STATISTICS";

    @Post("/kps/v2/statistics/recovery-fabric-key")
    public static final String SET_RECOVERY_FABRIC_KEY_STATISTICS = "SET_RECOVERY_FABRIC_KEY_STATISTICS";
}
