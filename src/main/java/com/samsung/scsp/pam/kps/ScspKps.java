/*
 * Client for the KPS key service: each public operation passes an operation name, plus a JSON body
 * or named pairs, to the inherited execute and casts its result. getState, join, recover, both
 * share calls and updateRecoveryData apply the E2EE journal to journalConsumer in a finally block,
 * so statistics are gathered whether or not the call fails. Join and leave report completion to
 * kpsListener, which starts a thread that broadcasts to the apps in the stored allowlist.
 * Statistics uploads and response checks run inside FaultBarrier through the small helper classes,
 * which call back through the static invoke methods.
 */
package com.samsung.scsp.pam.kps;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.Holder;
import com.samsung.scsp.common.Journal;
import com.samsung.scsp.common.JournalFactory;
import com.samsung.scsp.common.JournalItem;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.decorator.SdkConfig;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pam.kps.api.KpsApiControlImpl;
import com.samsung.scsp.pam.kps.contract.KeyManagement;
import com.samsung.scsp.pam.kps.contract.KpsListener;
import com.samsung.scsp.pam.kps.statistics.ScspKpsJournalConsumerImpl;
import com.samsung.scsp.pam.kps.statistics.SetErrorStatisticsRule;
import com.samsung.scsp.pam.kps.vo.EscrowData;
import com.samsung.scsp.pam.kps.vo.KpsAppVo;
import com.samsung.scsp.pam.kps.vo.KpsConfigurations;
import com.samsung.scsp.pam.kps.vo.KpsEscrowData;
import com.samsung.scsp.pam.kps.vo.KpsServiceKeysVo;
import com.samsung.scsp.pam.kps.vo.KpsState;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

@SdkConfig(name = "com.samsung.scsp.pam.kps", version = "1.2.0000")
@SuppressLint("NewApi")
public class ScspKps extends AbstractDecorator implements Consumer<List<JournalItem>> {

    private static final Logger logger = Logger.get(ScspKps.class.getSimpleName());
    /**
     * Listener used by every instance: each completion starts a new thread running
     * BroadcastRunnable (kind 0 for join, 1 for leave), so the caller does not wait for the
     * broadcasts.
     */
    public static final KpsListener DEFAULT_LISTENER = new KpsListener() {
        @Override
        public void onJoinCompleted(String e2eeGroupId) {
            // broadcast join
            new Thread(new BroadcastRunnable(e2eeGroupId, 0)).start();
        }

        @Override
        public void onLeaveCompleted(String e2eeGroupId) {
            // broadcast leave
            new Thread(new BroadcastRunnable(e2eeGroupId, 1)).start();
        }
    };

    private final KeyManagement keyManagement;
    private final KpsListener kpsListener;
    private final Journal journal = JournalFactory.get("E2EE");
    /**
     * Receives journal items both from journal.apply and from accept, which forwards to it
     * unchanged.
     */
    private final Consumer<List<JournalItem>> journalConsumer;

    /**
     * apiControl and scontextHolder are inherited fields, so the journal consumer is built only
     * after super(KpsApiControlImpl.class) has run.
     */
    public ScspKps(KeyManagement keyManagement) {
        super(KpsApiControlImpl.class);
        this.keyManagement = keyManagement;
        this.kpsListener = DEFAULT_LISTENER;
        this.journalConsumer = new ScspKpsJournalConsumerImpl(apiControl, scontextHolder);
    }

    /**
     * Sends CHECK_E2EE_ACTIVE with no body and reads the boolean "active" field through
     * CheckSupplier kind 0; Boolean.FALSE is the default given to FaultBarrier.get, and the answer
     * is its obj field.
     */
    public Boolean checkE2eeActive() {
        JsonObject response = (JsonObject) execute("CHECK_E2EE_ACTIVE", null, null);
        return (Boolean) FaultBarrier.get(new CheckSupplier(response, 0), Boolean.FALSE).obj;
    }

    /**
     * Same pattern as checkE2eeActive, using kind 1 to read "match" for the fabricKeyId sent in
     * the body.
     */
    public boolean checkFabricKeyId(String fabricKeyId) {
        logger.i("checkFabricKeyId");
        JsonObject json = new JsonObject();
        json.addProperty("fabricKeyId", fabricKeyId);
        JsonObject response = (JsonObject) execute("CHECK_FABRIC_KEY_ID", json, null);
        return (Boolean) FaultBarrier.get(new CheckSupplier(response, 1), Boolean.FALSE).obj;
    }

    /**
     * Supplies the key manager and listener to the base decorator under the names keyManagement
     * and kpsListener.
     */
    @Override
    public Pair<String, Object>[] getCommonParameter() {
        return new Pair[] {
                new Pair("keyManagement", keyManagement),
                new Pair("kpsListener", kpsListener)
        };
    }

    /**
     * The response is a JSON string parsed into KpsConfigurations; a missing apps array gives an
     * empty list, otherwise Arrays.asList returns a fixed-size list backed by the parsed array.
     */
    public List<KpsAppVo> getConfigurations() {
        String response = (String) execute("GET_CONFIGURATIONS", null, null);
        KpsConfigurations _response = new Gson().fromJson(response, KpsConfigurations.class);
        if (_response.apps == null) return Arrays.<KpsAppVo>asList();
        return Arrays.asList(_response.apps);
    }

    public KpsState getGroupState() {
        return (KpsState) execute("GET_GROUP_STATE", null, null);
    };

    public KpsServiceKeysVo getServiceKeys() {
        logger.i("getServiceKeys");
        return (KpsServiceKeysVo) execute("GET_SERVICE_KEYS", null, null);
    }

    /**
     * Waits at most 60 seconds for GET_STATE. On time out the caller gets ScspException 40800000
     * and the worker thread is interrupted; any ScspException from the request itself is rethrown
     * here.
     */
    public KpsState getState() throws ScspException {
        logger.i("getState");

        try {
            Holder<KpsState> stateHolder = new Holder<>();
            Holder<ScspException> errorHolder = new Holder<>();
            // the request runs on its own thread so it can be abandoned after the time out
            Thread thread = new Thread(() -> fetchState(stateHolder, errorHolder));
            thread.start();
            FaultBarrier.run(() -> awaitStateThread(thread, errorHolder));
            // The error is checked before the state, so a time out or request error wins even if a
            // state was also held.
            if (errorHolder.get() != null) throw errorHolder.get();
            return stateHolder.get();
        } finally {
            journal.apply(journalConsumer);
        }
    }

    /**
     * Runs on the worker thread started by getState, filling stateHolder on success or errorHolder
     * on ScspException.
     */
    private void fetchState(Holder<KpsState> stateHolder, Holder<ScspException> errorHolder) {
        try {
            stateHolder.hold((KpsState) execute("GET_STATE", null, null));
        } catch (Exception e) {
            // execute throws ScspException without declaring it; anything else ends the worker
            if (!(e instanceof ScspException)) throw e;
            errorHolder.hold((ScspException) e);
        }
    }

    public void init() {
        execute("INIT", null, null);
    }

    /**
     * The listener fires only after JOIN returns, so a failed join throws before any broadcast;
     * the journal is applied either way.
     */
    public void join(String e2eeGroupId) {

        try {
            execute("JOIN", null, null, new Pair("e2eeGroupId", e2eeGroupId));
            kpsListener.onJoinCompleted(e2eeGroupId);
        } finally {
            journal.apply(journalConsumer);
        }
    }

    public void leave(String e2eeGroupId, String serviceId) throws ScspException {
        logger.i("leave: " + e2eeGroupId + ", " + serviceId);

        try {
            // The service manager's challenge bytes are sent Base64-encoded as the challenge pair.
            byte[] challenge = keyManagement.getServiceManager().getChallenge();
            execute("LEAVE", null, null,
                    new Pair("e2eeGroupId", e2eeGroupId),
                    new Pair("serviceId", serviceId),
                    new Pair("challenge", new String(Base64.getEncoder().encode(challenge))));
        } catch (Exception e) {
            // rcode 40305004 is treated as done, so the listener still fires. Any other
            // exception skips it; execute throws ScspException without declaring it.
            if (!(e instanceof ScspException) || ((ScspException) e).rcode != 40305004) throw e;
        }

        kpsListener.onLeaveCompleted(e2eeGroupId);
    }

    /**
     * Order matters: fetch GET_ESCROW_DATA, Base64-decode escrowData, validate, set, then call
     * getState to refresh. A failed validation or import throws 80000000 before any later step
     * runs.
     */
    public void recover(String e2eeGroupId) throws ScspException {
        logger.i("recover");

        try {
            KpsEscrowData response = (KpsEscrowData) execute("GET_ESCROW_DATA", null, null);
            EscrowData escrowData = new EscrowData(
                    e2eeGroupId,
                    Base64.getDecoder().decode(response.escrowData),
                    response.fabricKeyId
            );

            boolean validationResult = keyManagement.getEscrowDataManager().validate(escrowData);

            if (!validationResult) {
                throw new ScspException(80000000, "recoveryData validation failed.");
            }
            boolean importResult = keyManagement.getEscrowDataManager().set(escrowData);
            if (!importResult) {
                throw new ScspException(80000000, "import recoveryData failed.");
            }
            // getState applies the journal itself, and the finally below applies it again.
            getState();
        } finally {
            journal.apply(journalConsumer);
        }
    }

    /**
     * Journal items with no SetErrorStatisticsRule are dropped; otherwise the rule's name is the
     * operation and its json is the body, sent inside FaultBarrier.run.
     */
    public void sendError(JournalItem journalItem) {
        SetErrorStatisticsRule rule = SetErrorStatisticsRule.get(journalItem);
        if (rule == null) return;
        FaultBarrier.run(() -> sendErrorStatistics(rule));
    }

    private void sendErrorStatistics(SetErrorStatisticsRule rule) {
        execute(rule.name(), rule.json(), null);
    }

    /**
     * Argument order matches PushInformationRunnable's constructor: priority, receiver, category.
     */
    public void sendPushInformation(String category, int priority) {
        FaultBarrier.run(new PushInformationRunnable(priority, this, category));
    }

    /**
     * Example: category "chat" with priority 2 sends {"category":"chat","priority":2} as
     * SET_RECEIVED_PUSH_MESSAGE_STATISTICS.
     */
    private void pushInformation(String category, int priority) {
        JsonObject request = new JsonObject();
        request.addProperty("category", category);
        request.addProperty("priority", priority);
        execute("SET_RECEIVED_PUSH_MESSAGE_STATISTICS", request, null);
    }

    /**
     * Kind 0 routes through invokeRecoverEscrowVaultResult to recoverEscrowVaultResult.
     */
    public void sendRecoverEscrowVaultResult(String errorDescription, int errorCode, boolean isSuccess, long elapsed) {
        FaultBarrier.run(new EscrowVaultResultRunnable(this, errorDescription, errorCode, isSuccess, elapsed, 0));
    }

    private void recoverEscrowVaultResult(String errorDescription, int errorCode, boolean isSuccess, long elapsed) {
        sendEscrowVaultResult("SET_RECOVERY_ESCROW_VAULT_STATISTICS", "recoveryUseCase", errorDescription, errorCode, isSuccess, elapsed);
    }

    /**
     * Kind 1 routes through invokeRegisterEscrowVaultResult to registerEscrowVaultResult.
     */
    public void sendRegisterEscrowVaultResult(String errorDescription, int errorCode, boolean isSuccess, long elapsed) {
        FaultBarrier.run(new EscrowVaultResultRunnable(this, errorDescription, errorCode, isSuccess, elapsed, 1));
    }

    private void registerEscrowVaultResult(String errorDescription, int errorCode, boolean isSuccess, long elapsed) {
        sendEscrowVaultResult("SET_REGISTER_ESCROW_VAULT_STATISTICS", "registrationUseCase", errorDescription, errorCode, isSuccess, elapsed);
    }

    /**
     * The use case key carries the error description, and an error object is added only on
     * failure. Example: a failed recovery with code 7 and elapsed 1200 sends
     * {"recoveryUseCase":desc,"isSuccess":false,"elapsed":1200,"error":{"causedBy":"KMX","code":7}}.
     */
    private void sendEscrowVaultResult(String name, String useCase, String errorDescription, int errorCode, boolean isSuccess, long elapsed) {
        FaultBarrier.run(() -> {
            JsonObject request = new JsonObject();
            request.addProperty(useCase, errorDescription);
            request.addProperty("isSuccess", isSuccess);
            request.addProperty("elapsed", elapsed);
            if (!isSuccess) {
                JsonObject error = new JsonObject();
                error.addProperty("causedBy", "KMX");
                error.addProperty("code", errorCode);
                request.add("error", error);
            }
            execute(name, request, null);
        });
    }

    /**
     * The sdid pair is the SAK UID from the scontext's E2EE info supplier, sent alongside the
     * requester's sdid.
     */
    public void shareFabricKey(String requesterSdid) {
        logger.i("shareFabricKey");
        try {
            execute("SHARE_FABRIC_KEY", null, null,
                    new Pair("requesterSdid", requesterSdid),
                    new Pair("sdid", scontextHolder.scontext.getE2eeInfoSupplier().getSakUid()));
        } finally {
            journal.apply(journalConsumer);
        }
    }

    public void shareServiceKey(String requesterSdid, String serviceId) {
        logger.i("shareServiceKey");
        try {
            execute("SHARE_SERVICE_KEY", null, null,
                    new Pair("requesterSdid", requesterSdid),
                    new Pair("serviceId", serviceId));
        } finally {
            journal.apply(journalConsumer);
        }
    }

    /**
     * recoveryData is sent Base64-encoded as escrowData; the journal is applied even if the upload
     * throws.
     */
    public void updateRecoveryData(byte[] recoveryData) {
        logger.i("updateRecoveryData");

        JsonObject request = new JsonObject();
        request.addProperty("escrowData", new String(Base64.getEncoder().encode(recoveryData)));

        try {
            execute("UPDATE_ESCROW_DATA", request, null);
        } finally {
            journal.apply(journalConsumer);
        }
    }

    /**
     * Lets the instance itself serve as the journal consumer by forwarding to journalConsumer.
     */
    @Override
    public void accept(List<JournalItem> journalItems) {
        journalConsumer.accept(journalItems);
    }

    /**
     * Runs on the thread started by DEFAULT_LISTENER. The allowlist is the JSON string stored
     * under allowlistJson; an empty string or a missing apps array sends nothing. Each app gets
     * its own broadcast aimed at its package, with FLAG_INCLUDE_STOPPED_PACKAGES so stopped apps
     * still receive it, and receivers must hold the READ_SCPM permission. Example: two listed apps
     * give two intents and the log "to 2 apps".
     */
    static void broadcastJoinCompleted(String e2eeGroupId) {
        KpsConfigurationPreferences preferences = KpsConfigurationPreferences.get();
        String _allowList = preferences.allowlist.get();

        if (StringUtil.isEmpty(_allowList)) return;

        KpsConfigurations allowList = new Gson().fromJson(_allowList, KpsConfigurations.class);

        if (allowList.apps == null) return;

        List<KpsAppVo> apps = Arrays.asList(allowList.apps);
        apps.forEach(it -> {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.scpm.kps.JOIN_COMPLETED");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.setPackage(it.packageName);
            intent.putExtra("e2eeGroupId", e2eeGroupId);
            ContextFactory.getApplicationContext().sendBroadcast(intent, "com.samsung.android.permission.READ_SCPM");
        });

        getLogger().i("Send the broadcast intent(join) to " + apps.size() + " apps");
    }

    /**
     * Same steps as broadcastJoinCompleted, but with the LEAVE_COMPLETED action and the leave log
     * text.
     */
    static void broadcastLeaveCompleted(String e2eeGroupId) {
        KpsConfigurationPreferences preferences = KpsConfigurationPreferences.get();
        String _allowList = preferences.allowlist.get();

        if (StringUtil.isEmpty(_allowList)) return;

        KpsConfigurations allowList = new Gson().fromJson(_allowList, KpsConfigurations.class);

        if (allowList.apps == null) return;

        List<KpsAppVo> apps = Arrays.asList(allowList.apps);
        apps.forEach(it -> {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.scpm.kps.LEAVE_COMPLETED");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.setPackage(it.packageName);
            intent.putExtra("e2eeGroupId", e2eeGroupId);
            ContextFactory.getApplicationContext().sendBroadcast(intent, "com.samsung.android.permission.READ_SCPM");
        });
        getLogger().i("Send the broadcast intent(leave) to " + apps.size() + " apps");
    }

    /**
     * A response without "active" makes get return null and this call throws; callers reach it
     * only inside the supplier given to FaultBarrier.get.
     */
    private static Boolean checkE2eeActiveResult(JsonObject response) {
        return response.get("active").getAsBoolean();
    }

    /**
     * Reads "match" the same way.
     */
    private static Boolean checkFabricKeyIdResult(JsonObject response) {
        return response.get("match").getAsBoolean();
    }

    /**
     * join(60000) waits up to 60 seconds. If the worker is still running, the time out error is
     * held before the interrupt so getState sees it. An InterruptedException while waiting
     * propagates to FaultBarrier.run.
     */
    private static void awaitStateThread(Thread thread, Holder<ScspException> errorHolder) throws InterruptedException {
        thread.join(60000);
        if (thread.isAlive()) {
            errorHolder.hold(new ScspException(40800000, "Time out, 60000"));
            thread.interrupt();
        }
    }

    /**
     * The invoke methods are the entry points the helper runnables and suppliers use to reach the
     * private methods of this class.
     */
    public static Boolean invokeCheckE2eeActive(JsonObject response) {
        return checkE2eeActiveResult(response);
    }

    public static Boolean invokeCheckFabricKeyId(JsonObject response) {
        return checkFabricKeyIdResult(response);
    }

    public static void invokeRecoverEscrowVaultResult(ScspKps kps, String errorDescription, int errorCode, boolean isSuccess, long elapsed) {
        kps.recoverEscrowVaultResult(errorDescription, errorCode, isSuccess, elapsed);
    }

    public static void invokeRegisterEscrowVaultResult(ScspKps kps, String errorDescription, int errorCode, boolean isSuccess, long elapsed) {
        kps.registerEscrowVaultResult(errorDescription, errorCode, isSuccess, elapsed);
    }

    public static void invokePushInformation(ScspKps kps, String category, int priority) {
        kps.pushInformation(category, priority);
    }

    /**
     * Used by the static broadcast methods, which have no instance.
     */
    public static Logger getLogger() {
        return logger;
    }

}
