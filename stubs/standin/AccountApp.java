// Stand-in for the device's account app (package com.osp.app.signin): its sign-in service, bound
// by the intent bindIntent() names, which answers callers over com.msc.sa.aidl.ISAService, and
// the device account it keeps in AccountManager. Nobody is signed in until a run or test calls
// signIn; until then (and after signOut) a token request is answered "not signed in".
package standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import com.msc.sa.aidl.SAServiceStub;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApp extends Service {
    public static final String PACKAGE = "com.osp.app.signin";
    public static final String ACCOUNT_TYPE = "com.osp.app.signin";
    /** The error code this stand-in answers a token request with while nobody is signed in. */
    public static final String NOT_SIGNED_IN = "SAC_0102";
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static final Map<String, ISACallback> callbacks = new ConcurrentHashMap<>();
    private static final SAServiceStub binder = new Stub();
    /** The signed-in user's data, keyed as callers ask for it; null while nobody is signed in. */
    private static volatile Bundle profile;
    private static volatile String accessToken;
    /** While set, a signed-in user's token requests are refused with this error code. */
    private static volatile String refusal;

    public static Intent bindIntent() {
        return new Intent(ISAService.DESCRIPTOR).setPackage(PACKAGE);
    }

    public static IBinder binder() {
        return binder;
    }

    /** Signs a user in: the device account appears and token requests are answered with its data. */
    public static synchronized void signIn(Context context, String loginId, String userId, String countryCode,
                                           String apiServerUrl, String authServerUrl) {
        Bundle data = new Bundle();
        data.putString("login_id", loginId);
        data.putString("user_id", userId);
        data.putString("cc", countryCode);
        data.putString("api_server_url", apiServerUrl);
        data.putString("auth_server_url", authServerUrl);
        profile = data;
        accessToken = null;
        refusal = null;
        AccountManager.get(context).addAccountExplicitly(new Account(loginId, ACCOUNT_TYPE), null, null);
    }

    public static synchronized void signOut(Context context) {
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            manager.removeAccountExplicitly(account);
        }
        profile = null;
        accessToken = null;
        refusal = null;
    }

    /** The account app refuses the signed-in user's token requests with errorCode (null: answers again). */
    public static void refuse(String errorCode) {
        refusal = errorCode;
    }

    /** The signed-in user's id, or null while nobody is signed in, for the device's other services. */
    static String userId() {
        Bundle user = profile;
        return user == null ? null : user.getString("user_id");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static synchronized Bundle answer(Bundle request) {
        Bundle user = profile;
        Bundle answer = new Bundle();
        if (user == null || refusal != null) {
            answer.putString("error_code", user == null ? NOT_SIGNED_IN : refusal);
            answer.putString("error_message", user == null ? "not signed in" : "refused");
            return answer;
        }
        // A caller that reports its token expired gets a new one; others get the current one.
        String expired = request == null ? null : request.getString("expired_access_token");
        if (accessToken == null || accessToken.equals(expired)) {
            accessToken = UUID.randomUUID().toString();
            user.putLong("token_issue_time", System.currentTimeMillis());
            user.putLong("token_expires_in", TOKEN_LIFETIME_SECONDS);
        }
        answer.putString("access_token", accessToken);
        String[] wanted = request == null ? null : request.getStringArray("additional");
        if (wanted != null) {
            for (String key : wanted) {
                Object value = user.get(key);
                if (value instanceof Long) {
                    answer.putLong(key, (Long) value);
                } else if (value != null) {
                    answer.putString(key, value.toString());
                }
            }
        }
        return answer;
    }

    private static final class Stub extends SAServiceStub {
        @Override
        public String registerCallback(String clientId, String packageName, ISACallback callback) {
            String code = UUID.randomUUID().toString();
            callbacks.put(code, callback);
            return code;
        }

        @Override
        public boolean unregisterCallback(String registrationCode) {
            return registrationCode != null && callbacks.remove(registrationCode) != null;
        }

        @Override
        public boolean requestAccessToken(int requestId, String registrationCode, Bundle data) {
            ISACallback callback = registrationCode == null ? null : callbacks.get(registrationCode);
            if (callback == null) {
                return false;
            }
            Bundle answer = answer(data);
            callback.onReceiveAccessToken(requestId, !answer.containsKey("error_code"), answer);
            return true;
        }
    }
}
