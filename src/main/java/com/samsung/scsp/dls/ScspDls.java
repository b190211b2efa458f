/*
 * Client facade for remote inheritance and legacy-contact operations: each public method builds an
 * optional JsonObject body, passes a request name to the inherited execute method, and casts what
 * comes back. The constructor hands DlsControlImpl to the decorator base, and that class's
 * @ApiClass and @Requests annotations tie the request names to DlsApiImpl and its DlsApiSpec. The
 * class keeps no state of its own, so it imposes no call order.
 */
package com.samsung.scsp.dls;

import android.util.Pair;

import com.google.gson.JsonObject;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiClass;
import com.samsung.scsp.framework.core.api.ApiSpec;
import com.samsung.scsp.framework.core.api.Requests;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.decorator.SdkConfig;

import java.util.Base64;

@SdkConfig(name = "com.samsung.scsp.dls", version = "1.0.0002")
public class ScspDls extends AbstractDecorator {
    private static final Logger logger = Logger.get("ScspDls");

    public ScspDls() {
        // Every request name passed to execute below appears in this control class's @Requests
        // list, so keep the two in step when adding an operation.
        super(ScspDls.DlsControlImpl.class);
    }

    public void setInheritance(String inheritanceMethod) {
        JsonObject param = new JsonObject();
        param.addProperty("inheritanceMethod", inheritanceMethod);
        execute("SET_INHERITANCE", param, null);
    }

    public InheritanceVo getInheritance() {
        return (InheritanceVo) execute("GET_INHERITANCE", null, null);
    }

    public LegacyContactVo.Contact registerLegacyContact(LegacyContactItemVo legacyContactRequest) {
        JsonObject param = new JsonObject();
        param.addProperty("hashedAccessCode", legacyContactRequest.accessCode);
        // Encodes the raw escrowData bytes as Base64 text for the JSON body; for example 3 bytes
        // become 4 characters and 4 bytes become 8 with padding. A null array makes the encoder
        // throw.
        param.addProperty("escrowData", new String(Base64.getEncoder().encode(legacyContactRequest.escrowData)));
        param.addProperty("name", legacyContactRequest.name);
        param.addProperty("msisdn", legacyContactRequest.msisdn);
        // The cast assumes execute returns a Contact for this request; any other type throws
        // ClassCastException here.
        return (LegacyContactVo.Contact) execute("REGISTER_LEGACY_CONTACT", param, null);
    }

    public LegacyContactVo getLegacyContacts() {
        return (LegacyContactVo) execute("GET_LEGACY_CONTACT", null, null);
    }

    public void deleteLegacyContacts(String contactId) {
        // contactId travels as a named Pair argument, not in a body, which is null for this call.
        execute("DELETE_LEGACY_CONTACT", null, null, new Pair<String, Object>("contactId", contactId));
    }

    public void rejectInheritanceClaim(String contactId) {
        execute("INHERITANCE_CLAIM_REJECT", null, null, new Pair<String, Object>("contactId", contactId));
    }

    public void registerLegacyOwner() {
        execute("REGISTER_LEGACY_OWNER", null, null);
    }

    public InheritanceVo getInheritanceClaimState() {
        return (InheritanceVo) execute("GET_INHERITANCE_CLAIM_STATE", null, null);
    }

    public EscrowDataVo requestEscrowData(String hashedAccessCode) {
        JsonObject param = new JsonObject();
        param.addProperty("hashedAccessCode", hashedAccessCode);

        return (EscrowDataVo) execute("REQUEST_ESCROW_DATA", param, null);
    }

    public String getOwnerInfo() {
        return (String) execute("GET_OWNER_INFO", null, null);
    }

    public CheckExpiredContactVo checkExpiredContactByEdp() {
        return (CheckExpiredContactVo) execute("CHECK_EXPIRED_CONTACT_BY_EDP", null, null);
    }

    @ApiSpec(value = DlsApiSpec.class)
    public static class DlsApiImpl extends AbstractApi {
    }

    @ApiClass(value = ScspDls.DlsApiImpl.class)
    @Requests(value = {"SET_INHERITANCE", "GET_INHERITANCE", "REGISTER_LEGACY_CONTACT", "GET_LEGACY_CONTACT", "DELETE_LEGACY_CONTACT", "INHERITANCE_CLAIM_REJECT", "REGISTER_LEGACY_OWNER", "GET_INHERITANCE_CLAIM_STATE", "REQUEST_ESCROW_DATA", "GET_OWNER_INFO", "CHECK_EXPIRED_CONTACT_BY_EDP"})
    public static class DlsControlImpl extends AbstractApiControl {
        // Private constructor, so no other class can create an instance with new.
        private DlsControlImpl() {
        }
    }
}
