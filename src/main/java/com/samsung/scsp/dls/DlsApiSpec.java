/*
 * Each constant is a job name. Its annotation binds the name to an HTTP method, a path under
 * API_BASE and, where one is given, the class the reply body is read into.
 */
package com.samsung.scsp.dls;

import com.samsung.scsp.framework.core.api.Get;
import com.samsung.scsp.framework.core.api.Post;
import com.samsung.scsp.framework.core.api.Put;

/**
 * The digital legacy server's jobs, named as ScspDls executes them. The owner's legacy (its
 * inheritance method, contacts and their claims) belongs to the signed-in account.
 */
public interface DlsApiSpec {
    String API_BASE = "/dls/v1";

    /**
     * Jobs without a response class, like this one, bind no reply type.
     */
    @Put(API_BASE + "/owner/inheritance")
    String SET_INHERITANCE = "SET_INHERITANCE";

    /** 204 while no inheritance method is set. */
    @Get(value = API_BASE + "/owner/inheritance", response = InheritanceVo.class)
    String GET_INHERITANCE = "GET_INHERITANCE";

    /**
     * Answers a single LegacyContactVo.Contact, while GET_LEGACY_CONTACT answers the enclosing
     * LegacyContactVo.
     */
    @Post(value = API_BASE + "/owner/contacts", response = LegacyContactVo.Contact.class)
    String REGISTER_LEGACY_CONTACT = "REGISTER_LEGACY_CONTACT";

    /** 204 while the owner has no contact. */
    @Get(value = API_BASE + "/owner/contacts", response = LegacyContactVo.class)
    String GET_LEGACY_CONTACT = "GET_LEGACY_CONTACT";

    /**
     * Deletion goes through a POST on a /delete path, where {contactId} names the contact.
     */
    @Post(API_BASE + "/owner/contacts/{contactId}/delete")
    String DELETE_LEGACY_CONTACT = "DELETE_LEGACY_CONTACT";

    @Post(API_BASE + "/owner/contacts/{contactId}/claim/reject")
    String INHERITANCE_CLAIM_REJECT = "INHERITANCE_CLAIM_REJECT";

    @Post(API_BASE + "/owner")
    String REGISTER_LEGACY_OWNER = "REGISTER_LEGACY_OWNER";

    /**
     * Reads the claim state into the same InheritanceVo type that GET_INHERITANCE uses.
     */
    @Get(value = API_BASE + "/owner/claim", response = InheritanceVo.class)
    String GET_INHERITANCE_CLAIM_STATE = "GET_INHERITANCE_CLAIM_STATE";

    /** The escrow data kept for the contact holding the hashed access code. */
    @Post(value = API_BASE + "/escrow", response = EscrowDataVo.class)
    String REQUEST_ESCROW_DATA = "REQUEST_ESCROW_DATA";

    /** The JSON text of the owner's name and the end of the account's legacy access. */
    @Get(value = API_BASE + "/owner-info", response = String.class)
    String GET_OWNER_INFO = "GET_OWNER_INFO";

    /**
     * The reply is read into a CheckExpiredContactVo.
     */
    @Get(value = API_BASE + "/owner/contacts/expired", response = CheckExpiredContactVo.class)
    String CHECK_EXPIRED_CONTACT_BY_EDP = "CHECK_EXPIRED_CONTACT_BY_EDP";
}
