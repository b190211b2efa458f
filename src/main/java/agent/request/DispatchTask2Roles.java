/*
 * Dispatches many unrelated callbacks through one object: a variant number and three untyped slots
 * stand in for captured values, and each interface method casts the slots to what its variant
 * expects. The event-store variants chain together. execute logs, then runs variant 15 through the
 * store's runInTransaction to insert the event, then schedules the context. Variant 14 rebuilds
 * PersistedEvent objects from event rows, and the default apply variant groups drop records into a
 * BatchRequest. handleToken stores a messaging token and may broadcast it, while run and get
 * forward their slots to settings, diagnostics, push, network, journal and decorator code.
 */
package agent.request;

// The members of DispatchTask2 that are pieces of libraries and of other parts (Firebase
// Messaging's token handler, the data-transport runtime's event store, the KPS journal, the
// diagnostic agent, settings and push consumers): nothing in the build calls them, and they need
// classes no file holds, so this file stays out of the build (build-excludes.txt); the
// certificate jobs' variants stay in DispatchTask2.java.

import app.TaskUtils;
import app.marketing.BatchBuilder;
import app.marketing.Broadcaster;
import app.marketing.EncapResult;
import app.marketing.KmxExecutor;
import builder.EventInternalBuilder;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.scpm.pdm.certificate.CertificateApiManager;
import com.samsung.scpm.pdm.certificate.CertificateCallFunction;
import com.samsung.scpm.pdm.certificate.CertificateContext;
import com.samsung.scpm.pdm.certificate.CertificateContextHolder;
import com.samsung.scpm.pdm.certificate.CertificateManagers;
import com.samsung.scpm.pdm.certificate.CertificateOperation;
import com.samsung.scpm.pdm.certificate.CertificatePreferences;
import com.samsung.scpm.pdm.certificate.DeviceDetails;
import com.samsung.scpm.pdm.certificate.GetDeviceDetailsExecutorImpl;
import com.samsung.scpm.pdm.certificate.KeystoreUris;
import com.samsung.scpm.pdm.certificate.RetrieveCertificateExecutorImpl;
import com.samsung.scpm.pdm.deviceservice.DeviceServiceWorker;
import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.Holder;
import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.common.PreferenceItem;
import com.samsung.scsp.common.PushConsumerManager;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.okhttp.OkHttpNetworkImpl;
import com.samsung.scsp.pam.kps.statistics.ScspKpsJournalConsumerImpl;
import com.samsung.scsp.pdm.certificate.CertificateInfo;
import com.samsung.scsp.pdm.certificate.ScspCertificate;
import com.samsung.scsp.pdm.settings.ScspSettings;
import encoding.Encoding;
import event.EventInternal;
import event.EventPayload;
import event.TransportContext;
import functional.Transformer;
import keystore.KeyStoreManager;
import logging.Logging;
import priority.PriorityMapper;
import runtime.RuntimeContext;
import scpm.core.DiagMonWrapper;
import smp.core.AppInfo;
import store.PersistedEvent;
import store.SqliteEventStore;
import store.StoreConfig;
import store.StoreOperation;
import tasks.Task;
import tasks.TaskHandler;
import transport.BatchRequest;
import transport.ContextHolder;
import transport.EventBatch;
import transport.EventDropRecord;
import transport.GlobalLogState;
import transport.StorageStats;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * One class serves several callback interfaces. In apply, get and run the variant number chooses
 * the behaviour and decides how target and the two arguments are cast. handleToken and execute
 * ignore variant.
 */
public final class DispatchTask2 implements FaultBarrier.ThrowableRunnable, TaskHandler, FaultBarrier.ThrowableSupplier, Transformer, StoreOperation {
    /**
     * A variant with no matching case falls to its switch's default branch, so an unexpected
     * number still runs code rather than failing.
     */
    public final int variant;
    /**
     * Cast afresh in every branch, so a variant paired with the wrong slot types fails with
     * ClassCastException at the first cast.
     */
    public final Object target;
    public final Object firstArgument;
    public final Object secondArgument;

    /**
     * The parameter order differs from the field order: obj becomes target, obj2 firstArgument, i
     * variant and obj3 secondArgument.
     */
    public DispatchTask2(Object obj, Object obj2, int i, Object obj3) {
        this.variant = i;
        this.target = obj;
        this.firstArgument = obj2;
        this.secondArgument = obj3;
    }

    @Override // tasks.TaskHandler
    public final Task handleToken(Object obj) {
        // The slots are cast without checks. A null secondArgument means there is no cached token,
        // and the broadcast check below treats that as a changed token.
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        String str = (String) this.firstArgument;
        KmxExecutor kmxExecutor = (KmxExecutor) this.secondArgument;
        String str2 = (String) obj;
        // The KeyStoreManager obtained here serves both as the lock below and, through its
        // delegate, as the SharedPreferences that receives the entry.
        KeyStoreManager keyStoreManager = FirebaseMessaging.d(firebaseMessaging.b);
        AppInfo appInfo = firebaseMessaging.a_3;
        appInfo.ensureActive();
        // The default app uses an empty prefix and every other app uses its persistence key. This
        // keeps token entries of different app instances under separate preference keys.
        String str3 = "[DEFAULT]".equals(appInfo.name) ? "" : appInfo.getPersistenceKey();
        String b = firebaseMessaging.h.b();
        // Building and writing the entry under the keyStoreManager lock keeps concurrent token
        // handlers from interleaving writes.
        synchronized (keyStoreManager) {
            String buildToken = KmxExecutor.buildToken(str2, b, System.currentTimeMillis());
            // When buildToken returns null nothing is persisted, but the broadcast check and the
            // returned task still go ahead.
            if (buildToken != null) {
                SharedPreferences.Editor edit = ((SharedPreferences) keyStoreManager.delegate).edit();
                // The key is the prefix, "|T|", firstArgument and "|*" joined together; for the
                // default app and a firstArgument of "X" it is "|T|X|*".
                edit.putString(str3 + "|T|" + str + "|*", buildToken);
                // commit writes synchronously, so the entry is stored before any NEW_TOKEN
                // broadcast goes out.
                edit.commit();
            }
        }
        // The broadcast fires only when there was no cached token or the new one differs from it.
        // It also fires only for the default app.
        if (kmxExecutor == null || !str2.equals(kmxExecutor.token)) {
            AppInfo appInfo2 = firebaseMessaging.a_3;
            appInfo2.ensureActive();
            if ("[DEFAULT]".equals(appInfo2.name)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    appInfo2.ensureActive();
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + appInfo2.name);
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", str2);
                new Broadcaster(firebaseMessaging.b).send(intent);
            }
        }
        // The task completes with the token just received, whether or not it was stored.
        return TaskUtils.wrap(str2);
    }

    @Override // store.StoreOperation
    public final Object apply(Object obj) {
        Object obj2 = this.secondArgument;
        Object obj3 = this.firstArgument;
        switch (this.variant) {
            case 14: {
                // Expected column layout: 0 id, 1 transport name, 2 event time, 3 uptime, 4
                // encoding, 5 inline bytes, 6 code, 7 inline flag.
                Cursor cursor = (Cursor) obj;
                // target must be the store. getClass throws NullPointerException when it is null,
                // before any row is read.
                SqliteEventStore sqliteEventStore = (SqliteEventStore) this.target;
                sqliteEventStore.getClass();
                // Each row yields one PersistedEvent, paired with the TransportContext from
                // secondArgument and appended to the list in firstArgument. The method returns
                // null because its output is that filled list.
                while (cursor.moveToNext()) {
                    long j = cursor.getLong(0);
                    // A non-zero column 7 means the payload bytes sit in column 5 of this row,
                    // with no event_payloads lookup.
                    boolean z = cursor.getInt(7) != 0;
                    EventInternalBuilder builder = new EventInternalBuilder();
                    // Each event gets a fresh, empty integrations map; event_metadata rows are not
                    // read back in this loop.
                    builder.integrations = new HashMap<>();
                    String string = cursor.getString(1);
                    // A row without a transport name throws, which abandons the rest of the
                    // cursor.
                    if (string == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.transportName = string;
                    builder.eventMillis = cursor.getLong(2);
                    builder.uptimeMillis = cursor.getLong(3);
                    if (z) {
                        String string2 = cursor.getString(4);
                        // A null encoding column falls back to the store's default encoding.
                        Encoding encoding = string2 == null ? SqliteEventStore.ENCODING_DEFAULT : new Encoding(string2);
                        byte[] blob = cursor.getBlob(5);
                        builder.payload = new EventPayload(encoding, blob);
                    } else {
                        String string2 = cursor.getString(4);
                        Encoding encoding = string2 == null ? SqliteEventStore.ENCODING_DEFAULT : new Encoding(string2);
                        // A non-inline payload is rebuilt from its event_payloads rows in
                        // sequence_num order. The first pass sums the chunk lengths and the second
                        // copies the chunks in. For example, chunks of 3, 3 and 1 bytes give one
                        // 7-byte array.
                        Cursor query = sqliteEventStore.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(j)}, null, null, "sequence_num");
                        byte[] bArr;
                        try {
                            ArrayList arrayList = new ArrayList();
                            int i = 0;
                            while (query.moveToNext()) {
                                byte[] blob = query.getBlob(0);
                                arrayList.add(blob);
                                i += blob.length;
                            }
                            // An event with no chunk rows gets a zero-length payload rather than
                            // an error.
                            bArr = new byte[i];
                            int offset = 0;
                            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                                byte[] bArr2 = (byte[]) arrayList.get(i2);
                                System.arraycopy(bArr2, 0, bArr, offset, bArr2.length);
                                offset += bArr2.length;
                            }
                        } finally {
                            // The chunk cursor is closed even when reading a blob throws.
                            query.close();
                        }
                        builder.payload = new EventPayload(encoding, bArr);
                    }
                    // A null code column leaves the builder's code unset instead of storing 0.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6);
                    }
                    EventInternal build = builder.build();
                    TransportContext transportContext = (TransportContext) obj2;
                    PersistedEvent persistedEvent = new PersistedEvent(j, transportContext, build);
                    ((ArrayList) obj3).add(persistedEvent);
                }
                return null;
            }
            case 15: {
                // obj is the database passed in by the store, and all of this variant's inserts
                // use it. The size check below instead reads through getDatabase.
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                SqliteEventStore sqliteEventStore2 = (SqliteEventStore) this.target;
                // The database size is page_count times page_size. For example, 1000 pages of 4096
                // bytes is 4,096,000 bytes. At or above maxStorageBytes the event is counted as
                // dropped with CACHE_FULL and nothing is written.
                long simpleQueryForLong = sqliteEventStore2.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * sqliteEventStore2.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StoreConfig storeConfig = sqliteEventStore2.config;
                long j2 = storeConfig.maxStorageBytes;
                EventInternal eventInternal = (EventInternal) obj3;
                String str = eventInternal.transportName;
                if (simpleQueryForLong >= j2) {
                    sqliteEventStore2.recordDrop(1L, LogEventDropped.Reason.CACHE_FULL, str);
                    // -1 tells the caller nothing was stored. No context row, event row or chunk
                    // row has been inserted at this point.
                    return -1L;
                }
                TransportContext transportContext2 = (TransportContext) obj2;
                Long findContextId = SqliteEventStore.findContextId(sQLiteDatabase, transportContext2);
                long longValue;
                // An existing transport context row is reused. Otherwise one is inserted with
                // next_request_ms 0, and with extras only when present, Base64 encoded.
                if (findContextId != null) {
                    longValue = findContextId.longValue();
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", transportContext2.backendName);
                    contextValues.put("priority", Integer.valueOf(PriorityMapper.toValue(transportContext2.priority)));
                    contextValues.put("next_request_ms", Integer.valueOf(0));
                    byte[] extras = transportContext2.extras;
                    if (extras != null) {
                        contextValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    // The row id returned by the insert becomes the event's context_id.
                    longValue = sQLiteDatabase.insert("transport_contexts", null, contextValues);
                }
                EventPayload eventPayload2 = eventInternal.payload;
                byte[] bArr4 = eventPayload2.bytes;
                int maxInlinePayload = storeConfig.maxInlinePayload;
                // A payload of exactly maxInlinePayload bytes is still stored inline.
                boolean z2 = bArr4.length <= maxInlinePayload;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(longValue));
                eventValues.put("transport_name", str);
                eventValues.put("timestamp_ms", Long.valueOf(eventInternal.eventMillis));
                eventValues.put("uptime_ms", Long.valueOf(eventInternal.uptimeMillis));
                eventValues.put("payload_encoding", eventPayload2.encoding.name);
                eventValues.put("code", eventInternal.code);
                eventValues.put("num_attempts", Integer.valueOf(0));
                eventValues.put("inline", Boolean.valueOf(z2));
                // A non-inline event keeps an empty payload column. Its bytes live only in
                // event_payloads, keyed by this event's row id.
                eventValues.put("payload", z2 ? bArr4 : new byte[0]);
                // This row id links the chunk rows and the metadata rows below to the event.
                long insert = sQLiteDatabase.insert("events", null, eventValues);
                if (!z2) {
                    // Large payloads are split into chunks of at most maxInlinePayload bytes. For
                    // example, 250 bytes with a limit of 100 gives ceil(2.5) = 3 chunks: [0,100),
                    // [100,200) and [200,250). Their sequence_num values are 1 to 3.
                    int ceil = (int) Math.ceil((double) bArr4.length / maxInlinePayload);
                    for (int i3 = 1; i3 <= ceil; i3++) {
                        byte[] copyOfRange = Arrays.copyOfRange(bArr4, (i3 - 1) * maxInlinePayload, Math.min(i3 * maxInlinePayload, bArr4.length));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("event_id", Long.valueOf(insert));
                        contentValues.put("sequence_num", Integer.valueOf(i3));
                        contentValues.put("bytes", copyOfRange);
                        sQLiteDatabase.insert("event_payloads", null, contentValues);
                    }
                }
                // Each integration entry becomes one event_metadata row for this event.
                for (Iterator iterator = Collections.unmodifiableMap(eventInternal.integrations).entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("event_id", Long.valueOf(insert));
                    contentValues2.put("name", (String) entry.getKey());
                    contentValues2.put("value", (String) entry.getValue());
                    sQLiteDatabase.insert("event_metadata", null, contentValues2);
                }
                // Returns the row id of the new event.
                return Long.valueOf(insert);
            }
            default: {
                // Columns are read as 0 the grouping key, 1 the numeric drop reason and 2 the long
                // stored in each EventDropRecord.
                Cursor cursor2 = (Cursor) obj;
                SqliteEventStore sqliteEventStore3 = (SqliteEventStore) this.target;
                sqliteEventStore3.getClass();
                // firstArgument is the map being filled and secondArgument is the BatchBuilder
                // that receives the batches. Both are changed in place, and the BatchRequest is
                // built from the builder at the end.
                HashMap map = (HashMap) obj3;
                while (cursor2.moveToNext()) {
                    String string3 = cursor2.getString(0);
                    int i5 = cursor2.getInt(1);
                    LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
                    // The numeric drop reason is mapped back to its enum. A number matching no
                    // known reason is logged and counted as REASON_UNKNOWN rather than skipping
                    // the row.
                    if (i5 != reason.getNumber()) {
                        LogEventDropped.Reason reason2 = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                        if (i5 != reason2.getNumber()) {
                            LogEventDropped.Reason reason3 = LogEventDropped.Reason.CACHE_FULL;
                            if (i5 != reason3.getNumber()) {
                                LogEventDropped.Reason reason4 = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                                if (i5 != reason4.getNumber()) {
                                    LogEventDropped.Reason reason5 = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                                    if (i5 != reason5.getNumber()) {
                                        LogEventDropped.Reason reason6 = LogEventDropped.Reason.INVALID_PAYLOD;
                                        if (i5 != reason6.getNumber()) {
                                            LogEventDropped.Reason reason7 = LogEventDropped.Reason.SERVER_ERROR;
                                            if (i5 != reason7.getNumber()) {
                                                Logging.warn(i5, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                                            } else {
                                                reason = reason7;
                                            }
                                        } else {
                                            reason = reason6;
                                        }
                                    } else {
                                        reason = reason5;
                                    }
                                } else {
                                    reason = reason4;
                                }
                            } else {
                                reason = reason3;
                            }
                        } else {
                            reason = reason2;
                        }
                    }
                    long j3 = cursor2.getLong(2);
                    // Drop records are grouped by the string in column 0, so each key gets one
                    // list in arrival order.
                    if (!map.containsKey(string3)) {
                        map.put(string3, new ArrayList());
                    }
                    ((List) map.get(string3)).add(new EventDropRecord(j3, reason));
                }
                BatchBuilder batchBuilder = (BatchBuilder) obj2;
                // The map is a HashMap, so the order of the batches is not tied to the order of
                // the rows.
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry2 = (Map.Entry) it.next();
                    int defaultValue = EventBatch.defaultValue;
                    new ArrayList<>();
                    String str2 = (String) entry2.getKey();
                    List unmodifiableList = Collections.unmodifiableList((List) entry2.getValue());
                    EventBatch eventBatch = new EventBatch(str2, unmodifiableList);
                    ((ArrayList) batchBuilder.eventBatches).add(eventBatch);
                }
                // The clock is read before the transaction, and that time is paired with the
                // stored last upload time in GlobalLogState.
                long now = sqliteEventStore3.clock.millis();
                SQLiteDatabase database = sqliteEventStore3.getDatabase();
                // The global state is read inside a transaction. Only the first row of
                // global_log_event_state is used.
                database.beginTransaction();
                GlobalLogState globalLogState;
                try {
                    Cursor rawQuery = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        rawQuery.moveToNext();
                        globalLogState = new GlobalLogState(rawQuery.getLong(0), now);
                    } finally {
                        rawQuery.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                batchBuilder.globalState = globalLogState;
                // The current database size is measured again, after the drop rows were read, in
                // the same way as variant 15.
                long simpleQueryForLong2 = sqliteEventStore3.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * sqliteEventStore3.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                // The storage limit reported here comes from StoreConfig.DEFAULT, not from this
                // store's config.
                long j4 = StoreConfig.DEFAULT.maxStorageBytes;
                batchBuilder.contextHolder = new ContextHolder(new StorageStats(simpleQueryForLong2, j4));
                batchBuilder.logSource = (String) sqliteEventStore3.logSourceSupplier.get();
                // All four builder parts are set by this point, and the request receives an
                // unmodifiable view of the batch list.
                return new BatchRequest((GlobalLogState) batchBuilder.globalState, Collections.unmodifiableList((ArrayList) batchBuilder.eventBatches), (ContextHolder) batchBuilder.contextHolder, (String) batchBuilder.logSource);
            }
        }
    }

    @Override // functional.Transformer
    public final Object execute() {
        RuntimeContext runtimeContext = (RuntimeContext) this.target;
        // The store comes from the runtime context, and getClass throws NullPointerException when
        // it is missing, before anything is logged or stored.
        SqliteEventStore sqliteEventStore = (SqliteEventStore) runtimeContext.store;
        sqliteEventStore.getClass();
        TransportContext transportContext = (TransportContext) this.firstArgument;
        EventInternal eventInternal = (EventInternal) this.secondArgument;
        // The tag is "TRuntime.SQLiteEventStore", and the debug text is built only when that tag
        // is loggable at level 3, Android's DEBUG.
        String tag = "TRuntime.".concat("SQLiteEventStore");
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + transportContext.priority + ", name=" + eventInternal.transportName + " for destination " + transportContext.backendName);
        }
        ((Long) sqliteEventStore.runInTransaction(new DispatchTask2(sqliteEventStore, eventInternal, 15, transportContext))).longValue();
        // Scheduling runs even when the store returned -1 because the cache was full.
        runtimeContext.scheduler.schedule(transportContext, 1, false);
        return null;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        // Every variant takes the default branch, which passes the decorator, the string and the
        // argument to AbstractDecorator.invokeApi and returns its result.
        switch (this.variant) {
            default:
                return AbstractDecorator.invokeApi((AbstractDecorator) this.target, (String) this.firstArgument, this.secondArgument);
        }
    }


    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public final void run() throws PackageManager.NameNotFoundException, IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Variants 0, 2, 9 and 11 have their own cases; every other variant takes the default
        // journal branch.
        Object obj = this.target;
        Object obj2 = this.firstArgument;
        switch (this.variant) {
            case 0: {
                Logger logger = DeviceServiceWorker.logger;
                ((ScspSettings) obj).set((String) obj2, (String) this.secondArgument);
                return;
            }
            case 2: {
                // target holds the throwable, firstArgument is the source string used for both the
                // file and the report, and secondArgument becomes the report's reason.
                Throwable throwable = (Throwable) obj;
                String stackTraceString = Log.getStackTraceString(throwable);
                String str = (String) obj2;
                // The stack trace is written to a file first, because the report below carries
                // that file's absolute path.
                File writeLog = DiagMonWrapper.writeLog(str, stackTraceString);
                // An empty log file is not reported.
                if (writeLog.length() > 0) {
                    Context context = DiagMonWrapper.context;
                    EncapResult encapResult = new EncapResult(context);
                    encapResult.setSource(str);
                    encapResult.reason = (String) this.secondArgument;
                    encapResult.message = throwable.getMessage();
                    encapResult.filePath = writeLog.getAbsolutePath();
                    com.sec.android.diagmonagent.log.provider.c.a(encapResult);
                }
                return;
            }
            case 9: {
                Bundle bundle3 = (Bundle) this.secondArgument;
                // The supplier, string array and bundle are passed straight through; this class
                // only unpacks the slots.
                PushConsumerManager.notifyConsumers((Supplier) obj, (String[]) obj2, bundle3);
                return;
            }
            case 11:
                // The network object, holder and request pass unchanged to
                // OkHttpNetworkImpl.sendRequest.
                OkHttpNetworkImpl.sendRequest((OkHttpNetworkImpl) obj, (Holder) obj2, (HttpRequest) this.secondArgument);
                return;
            default: {
                ListenersHolder listenersHolder = (ListenersHolder) this.secondArgument;
                // target is the journal consumer, firstArgument the ApiContext and secondArgument
                // the listeners holder. All three are cast here and handed over together.
                ScspKpsJournalConsumerImpl.executeWithListeners((ScspKpsJournalConsumerImpl) obj, (ApiContext) obj2, listenersHolder);
                return;
            }
        }
    }
}
