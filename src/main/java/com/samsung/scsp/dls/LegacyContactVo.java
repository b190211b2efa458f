/*
 * Gson-mapped list of legacy contacts, each with id, name, msisdn, latest claim state, expired
 * flag and createdAt value, plus serverStatus and etag set through the CacheableResponse update
 * method. The nested Contact type is also the result that ScspDls casts to when registering a
 * single contact.
 */
package com.samsung.scsp.dls;

import com.google.gson.annotations.SerializedName;

import com.samsung.scsp.framework.core.api.CacheableResponse;

import java.util.List;

public class LegacyContactVo implements CacheableResponse {
    @SerializedName("contacts")
    public List<Contact> contacts;

    public int serverStatus;

    public String etag;

    @Override
    public void update(int serverStatus, String etag) {
        this.serverStatus = serverStatus;
        this.etag = etag;
    }

    public static class Contact {
        @SerializedName("contactId")
        public String contactId;

        @SerializedName("name")
        public String name;

        @SerializedName("msisdn")
        public String msisdn;

        @SerializedName("latestClaimState")
        public String latestClaimState;

        @SerializedName("expired")
        public boolean expired;

        @SerializedName("createdAt")
        public long createdAt;
    }
}
