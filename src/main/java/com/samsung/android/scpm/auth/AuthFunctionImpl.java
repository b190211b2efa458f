/*
 * Supplies account identity to the shared AuthFunction contract. The access token, country code
 * and user id come from ScspAccountUtil, and the account itself comes from a FaultBarrier-wrapped
 * supplier. hasAccount builds on getAccount, and isValidAccount calls hasAccount first, so a
 * content provider query only runs when an account exists.
 */
package com.samsung.android.scpm.auth;

import core.IndexedBooleanSupplier;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Keep;

import com.samsung.scsp.common.AuthFunction;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.plugin.account.ScspAccountUtil;

@Keep
public class AuthFunctionImpl implements AuthFunction {
    private static final Uri ACCOUNT_AUTHORITY_URI = Uri.parse("content://com.msc.openprovider.openContentProvider");
    private static final Uri ACCOUNT_CONTENT_URI = Uri.withAppendedPath(ACCOUNT_AUTHORITY_URI, "tncRequest");
    private static final String SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin";
    private static final String TAG = "AuthFunctionImpl";

    public static Account findSamsungAccount() {
        return querySamsungAccount();
    }

    /**
     * Returns the first account of the configured type when several exist, and null when none do,
     * so callers must treat null as no account.
     */
    private static Account querySamsungAccount() {
        Account[] accountsByType = AccountManager.get(ContextFactory.getApplicationContext()).getAccountsByType(SAMSUNG_ACCOUNT_TYPE);
        if (accountsByType.length > 0) {
            return accountsByType[0];
        }
        return null;
    }

    @Override // com.samsung.scsp.common.AuthFunction
    public void expire() {
    }

    @Override // com.samsung.scsp.common.AuthFunction
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override // com.samsung.scsp.common.AuthFunction
    public String getAccountToken() {
        return ScspAccountUtil.get().accessToken;
    }

    @Override // com.samsung.scsp.common.AuthFunction
    public Account getAccount() {
        // The account is read from the obj field of the FaultBarrier result and cast to Account;
        // hasAccount treats a null here as no account.
        return (Account) FaultBarrier.get(new IndexedBooleanSupplier(15), null).obj;
    }

    @Override // com.samsung.scsp.common.AuthFunction
    public String getToken() {
        return "TOKEN";
    }

    @Override // com.samsung.scsp.common.AuthFunction
    public String getCountryCode() {
        return ScspAccountUtil.get().countryCode;
    }

    @Override // com.samsung.scsp.common.AuthFunction
    public String getUserId() {
        return ScspAccountUtil.get().userId;
    }

    @Override // com.samsung.scsp.common.AuthFunction
    public boolean hasAccount() {
        return getAccount() != null;
    }

    @Override // com.samsung.scsp.common.AuthFunction
    public boolean isValidAccount() {
        if (!hasAccount()) {
            return false;
        }
        // The query passes no projection, selection or sort order, so the column positions 2 and 3
        // read below depend on the provider's default column order.
        Cursor query = ContextFactory.getApplicationContext().getContentResolver().query(ACCOUNT_CONTENT_URI, null, null, null, null);
        boolean valid = false;
        try {
            if (query != null && query.getCount() > 0) {
                // The account is valid once a row reports both states as zero
                while (query.moveToNext()) {
                    int nameState = query.getInt(2);
                    int emailState = query.getInt(3);
                    Logger.get("AuthFunctionImpl").i("isValidSamsungAccount: name: " + nameState + " email: " + emailState);
                    // For example, a row with name 0 and email 1 sums to 1 and the scan moves on,
                    // while a row of 0 and 0 marks the account valid and ends the loop.
                    if (nameState + emailState == 0) {
                        valid = true;
                        break;
                    }
                }
            }
            if (!valid) {
                Logger.get("AuthFunctionImpl").i("isValidSamsungAccount: failed. cursor is " + query);
            }
        } catch (Throwable th) {
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable suppressed) {
                    th.addSuppressed(suppressed);
                }
            }
            throw th;
        }
        if (query != null) {
            query.close();
        }
        return valid;
    }
}
