/*
 * Keeps the current account data, a token plus user fields, and fetches a new copy from the
 * account service when the cached one fails verification. get tries the in-memory copy first, then
 * a copy decrypted from preferences when encryption is on, and only then sends a request; expire
 * always tries a new request. Each of the two request paths is gated by its own cool-down
 * timestamp in preferences, so a request is skipped while the last error or renewal is within
 * coolDownPeriod milliseconds. Replies arrive through onCompleted or onError, which fill or reset
 * the shared accountData, and with encryption on a successful reply is encrypted and stored on a
 * background thread.
 */
package com.samsung.scsp.plugin.account;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.msc.sa.aidl.ISAServiceProxy;
import com.msc.sa.aidl.SAServiceStub;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.function.Consumer;

@RequiresApi(api = Build.VERSION_CODES.N)
class AccountDataManager {
    private static final Logger logger = Logger.get("AccountDataManager");
    private static final String ACCESS_TOKEN = "access_token";
    private static final String EXPIRED_ACCESS_TOKEN = "expired_access_token";
    private static final String COUNTRY_CODE = "cc";
    private static final String USER_ID = "user_id";
    private static final String TOKEN_EXPIRES_IN = "token_expires_in";
    private static final String TOKEN_ISSUE_TIME = "token_issue_time";

    private static final String LOGIN_ID = "login_id";
    /**
     * Keys always requested from the service; request appends any plugin-configured extras after
     * them.
     */
    private static final String[] ADDITIONAL_DATA = new String[]{
            USER_ID,
            COUNTRY_CODE,
            TOKEN_EXPIRES_IN,
            TOKEN_ISSUE_TIME,
            LOGIN_ID
    };

    /**
     * Read once at construction from the plugin singleton, so ScspAccountPlugin.initialize must
     * run before this object is created for its settings to apply here.
     */
    private final int coolDownPeriod = ScspAccountPlugin.get().getCoolDownPeriod();
    /**
     * With encryption off, replies are never persisted.
     */
    private final Consumer<ScspAccountData> dataSaver = ScspAccountPlugin.get().getEnableEncryption() ? this::encryptData : AccountDataManager::ignoreData;
    /**
     * Sentinel that the loaders return on failure. get compares against it by identity and swaps
     * in a fresh object, so this shared instance is never handed out and mutated.
     */
    private final static ScspAccountData EMPTY = new ScspAccountData();
    // Without encryption nothing is persisted, so stored data always starts out empty.
    private final FaultBarrier.ThrowableSupplier<ScspAccountData> dataGetter = ScspAccountPlugin.get().getEnableEncryption() ? this::decryptData : ScspAccountData::new;
    /**
     * The single mutable record that get returns; request, onCompleted and onError all write into
     * this same object.
     */
    private ScspAccountData accountData = new ScspAccountData();
    private final Runnable requester = this::request;
    private final ScspPluginCipher scspPluginCipher;

    public AccountDataManager() {
        scspPluginCipher = new ScspPluginCipher();
    }

    private static void ignoreData(ScspAccountData data) {
    }

    /**
     * Drops the in-memory data and clears the plugin preferences.
     */
    public void clear() {
        accountData.clear();
        ScspAccountPluginPreferences.get().clear();
    }

    /**
     * Requests a fresh token unless a renewal happened within coolDownPeriod ms. A begin time of 0
     * means no renewal yet, and a negative difference also lets the request through. Example: with
     * coolDownPeriod 60000 and the last renewal 30000 ms ago, 30000 < 60000, so it only logs. The
     * cool-down starts only if accountData already verifies when requester.run returns.
     */
    public void expire() {
        long renewalCoolDownBeginTime = ScspAccountPluginPreferences.get().renewalCoolDownBeginTime.get();
        long renewalCoolDownTime = System.currentTimeMillis() - renewalCoolDownBeginTime;
        if (renewalCoolDownBeginTime == 0 || renewalCoolDownTime < 0 || renewalCoolDownTime > coolDownPeriod) {
            if (AccountSupplier.hasSamsungAccount(ContextFactory.getApplicationContext())) {
                requester.run();
                if (accountData.verify()) {
                    ScspAccountPluginPreferences.get().renewalCoolDownBeginTime.accept(System.currentTimeMillis());
                }
            }
        } else {
            logger.i("Token renewal blocked by cool-down. " + renewalCoolDownTime);
        }
    }

    /**
     * Returns the cached data if it verifies. Otherwise it loads from storage, or starts from a
     * fresh empty record without encryption, and if that also fails it sends a request, gated by
     * the error cool-down and by an account being present on the device. The object returned can
     * still be unverified, for example when the reply failed or has not arrived yet.
     */
    public ScspAccountData get() {
        if (!accountData.verify()) {
            // EMPTY is passed as the fallback value when the getter fails.
            ScspAccountData loaded = (ScspAccountData) FaultBarrier.get(dataGetter, EMPTY).obj;
            accountData = loaded == EMPTY ? new ScspAccountData() : loaded;
            if (!accountData.verify()) {
                long errorCoolDownBeginTime = ScspAccountPluginPreferences.get().errorCoolDownBeginTime.get();
                long errorCoolDownTime = System.currentTimeMillis() - errorCoolDownBeginTime;
                // Only onError sets the error begin time, and only for configured error codes, so
                // other failures never block a retry.
                if (errorCoolDownBeginTime == 0 || errorCoolDownTime < 0 || errorCoolDownTime > coolDownPeriod) {
                    if (AccountSupplier.hasSamsungAccount(ContextFactory.getApplicationContext())) {
                        requester.run();
                    } else {
                        logger.e("Account is not valid.");
                    }
                } else {
                    logger.e("Token issuance blocked by cool-down. " + errorCoolDownTime);
                }
            }
        }
        return accountData;
    }

    /**
     * Clears the shared data but keeps the old token, so the service can be told which token
     * expired. It then builds the additional array from the fixed keys plus configured extras; for
     * example, 5 fixed keys and 2 extras make a 7-slot array.
     */
    private void request() {
        String removedToken = accountData.accessToken;
        accountData.clear();
        Bundle args = new Bundle();
        int extLength = ScspAccountPlugin.get().getAdditional() == null ? 0 : ScspAccountPlugin.get().getAdditional().length;
        String[] additionalArgs = new String[ADDITIONAL_DATA.length + extLength];
        System.arraycopy(ADDITIONAL_DATA, 0, additionalArgs, 0, ADDITIONAL_DATA.length);
        if (ScspAccountPlugin.get().getAdditional() != null) {
            System.arraycopy(ScspAccountPlugin.get().getAdditional(),
                    0,
                    additionalArgs,
                    ADDITIONAL_DATA.length,
                    ScspAccountPlugin.get().getAdditional().length);
        }
        args.putStringArray("additional", additionalArgs);
        if (ScspAccountPlugin.get().getOther() != null) {
            // Configured entries are copied after additional is set, so an entry keyed additional
            // would replace the array. The expired-token key written next overrides any configured
            // entry with the same key.
            args.putAll(ScspAccountPlugin.get().getOther());
        }
        if (removedToken != null) {
            logger.i("expired.");
            args.putString(EXPIRED_ACCESS_TOKEN, removedToken);
        }

        // Routes the service handle to sendBundleToService and the outcome to onCompleted or
        // onError; the thread these run on depends on ScspAccountConnect.
        ScspAccountConnect.connect(sacv -> sendBundleToService(args, sacv),
                this::onCompleted,
                (error, bundle) -> onError(error, bundle));
    }

    /**
     * Stores on a new named thread so the caller is not blocked by encryption, and
     * FaultBarrier.run keeps failures inside that thread.
     */
    private void encryptData(ScspAccountData sad) {
        new Thread(() -> FaultBarrier.run(() -> storeEncrypted(sad), true), "to_encrypt_samsung_account_data").start();
    }

    /**
     * Wraps the preference load so that any exception yields EMPTY instead of propagating.
     */
    private ScspAccountData decryptData() {
        return (ScspAccountData) FaultBarrier.get(this::loadFromPreferences, EMPTY, false).obj;
    }

    // Binder call to the Samsung account service carrying the request bundle.
    private static void sendBundleToService(Bundle args, ScspAccountConnectVo sacv) throws RemoteException {
        logger.i("serviceConsumer");
        ISAServiceProxy proxy = (ISAServiceProxy) sacv.service;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Writes the request in a fixed order: interface token, an int, the registration code,
            // then a flag of 1 followed by the bundle, or 0 when there are no arguments.
            data.writeInterfaceToken("com.msc.sa.aidl.ISAService");
            data.writeInt(sacv.hashCode);
            data.writeString(sacv.registrationCode);
            if (args != null) {
                data.writeInt(1);
                args.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (!proxy.remote.transact(3, data, reply, 0)) {
                int fallback = SAServiceStub.fallback;
            }
            // readException rethrows an exception reported by the remote side, and the int reply
            // after it is read but discarded.
            reply.readException();
            reply.readInt();
        } finally {
            // Parcels come from a pool and are returned here even when transact or readException
            // throws.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Resets the shared data to a failed result that carries the error code and bundle. It starts
     * the error cool-down only for codes listed in coolDownErrors, then removes the stored data,
     * login id and expiry so the next get cannot reload them.
     */
    private void onError(String error, Bundle bundle) {
        logger.i("onError");
        accountData.clear();
        accountData.result = false;
        accountData.errorCode = error;
        accountData.bundle = bundle;

        if (containsErrorCode(error)) {
            ScspAccountPluginPreferences.get().errorCoolDownBeginTime.accept(System.currentTimeMillis());
            logger.i("Start cool-down for error code: " + error);
        }

        ScspAccountPluginPreferences.get().accountData.remove();
        ScspAccountPluginPreferences.get().loginId.remove();
        ScspAccountPluginPreferences.get().accessTokenExpirationTime.remove();
    }

    private boolean containsErrorCode(String errorCode) {
        String[] errors = ScspAccountPlugin.get().getCoolDownErrors();
        // Exact, case-sensitive match; a null or empty configured list means no error starts a
        // cool-down.
        return errors != null && errors.length != 0 && Arrays.stream(errors).anyMatch(error -> error.equals(errorCode));
    }

    /**
     * Copies the reply into the shared record. A missing expiry or issue-time key becomes -1, and
     * storeEncrypted then writes no expiration time.
     */
    private void onCompleted(Bundle bundle) {
        logger.i("onCompleted");
        accountData.result = true;
        accountData.bundle = bundle;
        accountData.accessToken = bundle.getString(ACCESS_TOKEN);
        accountData.userId = bundle.getString(USER_ID);
        accountData.countryCode = bundle.getString(COUNTRY_CODE);
        accountData.loginId = bundle.getString(LOGIN_ID);
        accountData.expiresIn = bundle.getLong(TOKEN_EXPIRES_IN, -1);
        accountData.tokenIssueTime = bundle.getLong(TOKEN_ISSUE_TIME, -1);
        dataSaver.accept(accountData);
    }

    /**
     * True only when the device account's name equals the login id saved with the stored data, so
     * data stored for a different signed-in account is rejected.
     */
    private boolean verifyUser(Context context) {
        Account a = AccountSupplier.get().getAccount.apply(context);
        if (a != null) {
            return StringUtil.equals(a.name, ScspAccountPluginPreferences.get().loginId.get());
        } else {
            return false;
        }
    }

    /**
     * Returns stored data only if every check passes: the stored text is non-empty, the account
     * matches, the token is unexpired (-1 means no expiry), and the text decrypts, parses and
     * verifies. Once stored text is found, any failed check clears all plugin preferences and
     * returns EMPTY. Example: an expiry 1000 ms in the past fails exp > now, so storage is wiped.
     */
    private ScspAccountData loadFromPreferences() {
        String accountDataStr = ScspAccountPluginPreferences.get().accountData.get();
        if (!StringUtil.isEmpty(accountDataStr)) {
            if (verifyUser(ContextFactory.getApplicationContext())) {
                long exp = ScspAccountPluginPreferences.get().accessTokenExpirationTime.get();
                logger.i("exp : " + (exp == -1 ? "-1" : new Date(exp)));
                if (exp == -1 || exp > System.currentTimeMillis()) {
                    byte[] decryptedBytes = (byte[]) FaultBarrier.get(() -> decryptBytesOf(accountDataStr), null).obj;
                    if (decryptedBytes != null) {
                        ScspAccountData sadObj = (ScspAccountData) FaultBarrier.get(() -> fromJson(decryptedBytes), EMPTY).obj;
                        if (sadObj.verify()) {
                            logger.i("Succeed to decrypt and verify samsung account data.");
                            return sadObj;
                        }
                    }
                }
            }
            ScspAccountPluginPreferences.get().clear();
        }
        return EMPTY;
    }

    /**
     * Serializes to UTF-8 JSON, encrypts it, and stores the bytes as Arrays.toString text, the
     * form that decryptBytesOf passes to convertBytes. A null cipher result stores nothing. The
     * expiry is expiresIn times 1000 plus the issue time; for example, expiresIn 3600 with issue
     * time T gives T + 3600000.
     */
    private void storeEncrypted(ScspAccountData sad) {
        String json = new Gson().toJson(sad);
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        byte[] ret = scspPluginCipher.encrypt(payload);
        if (ret != null) {
            ScspAccountPluginPreferences.get().accountData.accept(Arrays.toString(ret));
            ScspAccountPluginPreferences.get().loginId.accept(sad.loginId);
            if (sad.expiresIn > 0 && sad.tokenIssueTime > 0) {
                ScspAccountPluginPreferences.get().accessTokenExpirationTime.accept(sad.expiresIn * 1000 + sad.tokenIssueTime);
            }
            logger.i("Succeed to encrypt and verify samsung account data.");
        }
    }

    private byte[] decryptBytesOf(String text) {
        return scspPluginCipher.decrypt(scspPluginCipher.convertBytes(text));
    }

    private static ScspAccountData fromJson(byte[] bytes) {
        return new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), ScspAccountData.class);
    }

    // Static entry points used by the task classes of this package.
    public static void notifyCompleted(AccountDataManager manager, Bundle bundle) {
        manager.onCompleted(bundle);
    }

    public static void startEncryption(AccountDataManager manager, ScspAccountData data) {
        manager.encryptData(data);
    }

    public static ScspAccountData loadAccountData(AccountDataManager manager) {
        return manager.loadFromPreferences();
    }

    public static ScspAccountData getDecryptedData(AccountDataManager manager) {
        return manager.decryptData();
    }

    public static void sendServiceRequest(Bundle args, ScspAccountConnectVo vo) throws RemoteException {
        sendBundleToService(args, vo);
    }

    public static ScspAccountData parseAccountData(byte[] bytes) {
        return fromJson(bytes);
    }

    /**
     * Runs storeEncrypted on the caller's thread with exceptions contained, unlike
     * startEncryption, which starts a new thread.
     */
    public static void saveEncryptedDataSafely(AccountDataManager manager, ScspAccountData data) {
        FaultBarrier.run(() -> manager.storeEncrypted(data), true);
    }

    /**
     * Skips both cool-downs and the account-presence check that get and expire apply.
     */
    public static void requestAccountData(AccountDataManager manager) {
        manager.request();
    }

    public static byte[] decryptBytes(AccountDataManager manager, String text) {
        return manager.decryptBytesOf(text);
    }

    /**
     * Unlike saveEncryptedDataSafely, lets exceptions from encryption or storage propagate.
     */
    public static void storeEncryptedData(AccountDataManager manager, ScspAccountData data) {
        manager.storeEncrypted(data);
    }
}
