package com.samsung.scsp.dls;

import M0.b;

import com.samsung.scsp.framework.core.api.CacheableResponse;

import java.util.List;

/**
 * Returned by getLegacyContacts; registerLegacyContact returns a single Contact instead.
 */
public class LegacyContactVo implements CacheableResponse {
    @b("contacts")
    public List<Contact> contacts;

    public int serverStatus;

    public String etag;

    @Override
    public void update(int serverStatus, String etag) {
        this.serverStatus = serverStatus;
        this.etag = etag;
    }

    public static class Contact {
        @b("contactId")
        public String contactId;

        @b("name")
        public String name;

        @b("msisdn")
        public String msisdn;

        @b("latestClaimState")
        public String latestClaimState;

        @b("expired")
        public boolean expired;

        @b("createdAt")
        public long createdAt;
    }
}
