/*
 * Lists the account questions that features ask: ids, tokens, the country code, and whether an
 * account exists and is valid, plus expire.
 */
package com.samsung.scsp.common;

import android.accounts.Account;

/**
 * The signed-in account as the features see it. The app supplies the implementation (see
 * AuthFunctionFactory).
 */
public interface AuthFunction {
    void expire();

    String getAppId();

    String getAccountToken();

    Account getAccount();

    String getToken();

    String getCountryCode();

    String getUserId();

    boolean hasAccount();

    boolean isValidAccount();
}
