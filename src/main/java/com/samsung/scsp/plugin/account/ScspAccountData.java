/*
 * Holds one account answer in public mutable fields; verify() decides whether it is usable, and
 * clear() puts every field back to its declared starting value.
 */
package com.samsung.scsp.plugin.account;

import android.os.Bundle;

import com.samsung.scsp.framework.core.util.StringUtil;

/**
 * The account data the account service answers with. It is stored as JSON (encrypted), so the
 * service's raw bundle is kept in memory only.
 */
public class ScspAccountData {
    public String accessToken;
    public String userId;
    public String countryCode;
    public String loginId;
    public long expiresIn = -1;
    public long tokenIssueTime = -1;
    public boolean result;
    public String errorCode;
    public transient Bundle bundle;

    /**
     * Usable data has a token and the user it belongs to.
     */
    public boolean verify() {
        // Only these two fields count, so an answer with result false or an errorCode set still
        // passes when both are non-empty.
        return !StringUtil.isEmpty(accessToken) && !StringUtil.isEmpty(userId);
    }

    public void clear() {
        accessToken = null;
        userId = null;
        countryCode = null;
        loginId = null;
        expiresIn = -1;
        tokenIssueTime = -1;
        result = false;
        errorCode = null;
        bundle = null;
    }
}
