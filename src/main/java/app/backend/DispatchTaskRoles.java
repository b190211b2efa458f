/*
 * One class that carries many unrelated callback bodies, selected by an int fixed at construction
 * and applied to a single stored payload. Its methods cover sending an event batch over HTTP as
 * gzip JSON, building instances for a component container, transactional SQLite maintenance of
 * stored events and drop counters, saving a setting, refreshing policy files, syncing devices,
 * turning a registration reply into a token, and several UI listeners. No state is shared or
 * changed after construction. Correctness rests entirely on each kind being paired with the
 * payload type that the receiving method casts to.
 */
package app.backend;

// The members of DispatchTask that are lambda bodies of the Firebase component runtime, the
// data-transport runtime and of other parts: nothing in the build calls them, and they need some
// sixty classes no file holds, so this file stays out of the build (build-excludes.txt); the
// certificate push's and sign-out's kinds stay in DispatchTask.java.

import agent.request.CacheManager;
import agent.request.DeviceRepository;
import agent.request.DeviceSettings;
import agent.request.DeviceUris;
import agent.request.DispatchTask2;
import agent.request.EntryRemover;

import app.TransportLog;
import app.keystore.KeyStoreAdapter;
import app.keystore.KeyStoreProvider;
import app.marketing.EncapResult;
import app.marketing.IntentCompleter;
import app.marketing.PendingOperation;
import app.marketing.RecordBuilder;
import app.marketing.SyncScheduler;

import cct.SendRequest;
import cct.TransportSender;

import core.AppInstance;

import app.der.DerElement;

import json.EncoderSet;
import json.JsonStreamWriter;

import keystore.KeyStoreManager;

import messaging.RegistrationRpc;

import transport.BatchRequest;

import persistence.EventCleaner;
import persistence.MetricsStore;
import persistence.SQLiteStore;

import registry.InstanceFactory;
import registry.TypeOneMarketing;

import response.BackendResponse;

import scheduling.Uploader;
import scheduling.WorkInitializer;

import scpm.core.PolicyFileTask;
import scpm.core.PolicyState;
import scpm.core.ScaWorkingPoliciesDownloader;
import scpm.core.TransportContextTask;

import storage.CriticalWork;

import strings.ErrorLogger;

import tasks.CompleteListener;
import tasks.PendingTask;
import tasks.SuccessListener;
import tasks.TaskContinuation;
import tasks.TaskImpl;

import transport.TypeTwoMarketing;

import ui.CheckedChangeHandler;

import util.TextViewChecks;

import widget.RecoilTarget;

import wire.BatchedRequest;
import wire.RealtimeMarketingInfo;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.core.os.CancellationSignal;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.SpecialEffectsController;
import androidx.work.ListenableWorker;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.scpm.dls.api.ValidateRecoveryCode;
import com.samsung.scpm.pdm.certificate.CertificateContextHolder;
import com.samsung.scpm.pdm.certificate.CertificatePushExecutor;
import com.samsung.scpm.pdm.certificate.SamsungAccountReceiver;
import com.samsung.scpm.pdm.deviceservice.DeviceServiceWorker;
import com.samsung.scpm.pdm.e2ee.view.BaseFragment;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.DeviceHealthCheckPushExecutorImpl;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.DefaultErrorListener;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pdm.devicecontext.DeviceInfo;
import com.samsung.scsp.pdm.devicecontext.ScspDeviceContext;
import com.samsung.scsp.pdm.settings.ScspSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Shared callback implementation; {@link #kind} selects which callback body runs for {@link #payload}.
 */
public final class DispatchTask implements InstanceFactory, FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable, CompleteListener, SuccessListener, TaskContinuation, InputConnectionCompat.OnCommitContentListener, FragmentResultListener, CancellationSignal.OnCancelListener, AccessibilityManagerCompat.TouchExplorationStateChangeListener, CriticalWork {
    /**
     * Each callback casts payload to the type its branch expects, so a kind that its method does
     * not list falls into that method's default branch and must carry the default type.
     */
    public final int kind;
    /**
     * Set once by the constructor and never reassigned, so one instance always acts on the same
     * target.
     */
    public final Object payload;

    /**
     * Nothing checks that kind and payload agree. A mismatch shows up only later, as
     * ClassCastException in whichever callback casts the payload.
     */
    public DispatchTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Posts the batch as gzip-compressed JSON and reports every outcome as a BackendResponse.
     * Connection and write failures become status 500 or 400 instead of exceptions.
     */
    public BackendResponse sendRequest(Object requestObject) throws IOException {
        // Both casts throw ClassCastException for other types. The payload must be the sender that
        // holds the read timeout and the encoders.
        SendRequest request = (SendRequest) requestObject;
        TransportSender cctTransportBackend = (TransportSender) payload;
        URL url = request.url;
        String tag = "TRuntime." + "CctTransportBackend";
        // Level 4 is Log.INFO, so the URL is logged only when info logging is enabled for this
        // tag.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        // openConnection only creates the connection object. The network connect happens inside
        // getOutputStream below, which is why connection failures are caught around that block.
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        // The connect timeout is fixed at 30000 ms (30 s), and the read timeout comes from the
        // sender.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(cctTransportBackend.readTimeout);
        // Output must be enabled before getOutputStream is called, or that call throws
        // ProtocolException.
        connection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 is returned with its Location so the
        // caller can choose the next URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        // The gzip Content-Encoding describes the compressed body written below. Accept-Encoding
        // only asks the server to compress its reply.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        // The API key header is added only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            // Nested try-with-resources closes the gzip stream before the connection stream, and
            // closing the gzip stream writes its trailer.
            try (OutputStream outputStream = connection.getOutputStream()) {
                try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                    KeyStoreManager keyStoreManager = cctTransportBackend.keyStoreManager;
                    BatchedRequest requestBody = request.body;
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                    // The encoders are taken from the manager's delegate field with an unchecked
                    // cast, so any other delegate type fails here inside the IOException handler's
                    // scope.
                    EncoderSet encoders = (EncoderSet) keyStoreManager.delegate;
                    JsonStreamWriter jsonWriter =
                            new JsonStreamWriter(
                                    writer,
                                    encoders.objectEncoders,
                                    encoders.valueEncoders,
                                    encoders.fallbackEncoder,
                                    encoders.ignoreNulls);
                    jsonWriter.write(requestBody);
                    // finish runs before the flush, so whatever it emits is also pushed into the
                    // gzip stream.
                    jsonWriter.finish();
                    // The writer must be flushed before the gzip stream closes, because closing
                    // the gzip stream does not drain the BufferedWriter's buffer.
                    jsonWriter.writer.flush();
                }
            }
        } catch (ConnectException | UnknownHostException e) {
            // Connection failures become status 500 with no redirect URL and zero wait.
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new BackendResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            // Any other IOException raised while writing is reported as 400, including one that
            // comes from the network rather than the encoder.
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new BackendResponse(400, null, 0L);
        }
        // From here on, IOExceptions propagate to the caller instead of being mapped to a status.
        int responseCode = connection.getResponseCode();
        String logStatus = "TRuntime." + "CctTransportBackend";
        if (Log.isLoggable(logStatus, 4)) {
            Log.i(logStatus, String.format("Status Code: %d", responseCode));
        }
        // getHeaderField returns null for an absent header, so a missing Content-Type or
        // Content-Encoding is logged as null.
        TransportLog.debug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        TransportLog.debug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // A redirect with no Location header leads to new URL(null), which throws
        // MalformedURLException.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            // A redirect reports a wait of 0 together with the parsed Location.
            return new BackendResponse(responseCode, new URL(location), 0L);
        } else if (responseCode != 200) {
            // For example, 404 or 503 arrives here with no URL and a wait of 0. So does any 2xx
            // code other than 200, because only 200 reads a body.
            return new BackendResponse(responseCode, null, 0L);
        } else {
            // getInputStream is called only for status 200, so error bodies are never read.
            InputStream inputStream = connection.getInputStream();
            BackendResponse response;
            try {
                // The body is decompressed only when the server says it is gzip, since
                // Accept-Encoding does not force a compressed reply.
                InputStream providedStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                        ? new GZIPInputStream(inputStream)
                        : inputStream;
                // If parsing fails, the stream is closed and any close error is attached as
                // suppressed before the original is rethrown.
                try {
                    // The wait time parsed from the body becomes the response's wait value.
                    long waitMillis = RealtimeMarketingInfo.parse(new BufferedReader(new InputStreamReader(providedStream))).waitMillis;
                    response = new BackendResponse(responseCode, null, waitMillis);
                } catch (Throwable extra) {
                    if (providedStream != null) {
                        try {
                            providedStream.close();
                        } catch (Throwable closeError) {
                            extra.addSuppressed(closeError);
                        }
                    }
                    throw extra;
                }
                // On success the decoding wrapper is closed first and the raw stream afterwards,
                // the same order that try-with-resources would use.
                if (providedStream != null) {
                    providedStream.close();
                }
            } catch (Throwable extra) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        extra.addSuppressed(closeError);
                    }
                }
                throw extra;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            // response is always assigned on this path, because every failure path above rethrows.
            return response;
        }
    }

    @Override
    public Object create(EncapResult scpmHandler) {
        // Kind 0 builds a StatusRequest from the container's context, the persistence key, the
        // EscrowVaultResult set, a lazy KeyStoreProvider and the executor qualified by payload.
        // Other kinds return payload itself as the instance.
        switch (kind) {
            case 0:
                // payload, cast to TypeOneMarketing, is the qualifier used to look up the
                // executor. Any other payload type throws ClassCastException before the request is
                // built.
                return new StatusRequest((Context) scpmHandler.get(Context.class), ((AppInstance) scpmHandler.get(AppInstance.class)).getPersistenceKey(), scpmHandler.setOf(TypeOneMarketing.of(EscrowVaultResult.class)), scpmHandler.lazyOf(KeyStoreProvider.class), (Executor) scpmHandler.getQualified((TypeOneMarketing) payload));
            default:
                // Returning the stored payload means that every create call for these kinds yields
                // the same object.
                return payload;
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // Forwards the key and the bundle unchanged, with the payload acting as the handler.
        FragmentKt.a((CheckedChangeHandler) payload, requestKey, result);
    }

    @Override
    public void onComplete(PendingTask task) {
        // Kind 6 completes the intent, and kind 7 resolves the operation's completion with null.
        // Any other kind cancels payload as a ScheduledFuture without interrupting a task already
        // running.
        switch (kind) {
            case 6:
                IntentCompleter.complete((Intent) payload);
                break;
            case 7:
                ((PendingOperation) payload).completion.setResult(null);
                break;
            default:
                ((ScheduledFuture) payload).cancel(false);
                break;
        }
    }

    @Override
    public Object execute() {
        Object object = payload;
        // Each branch runs in its own transaction, which commits only when
        // setTransactionSuccessful is reached, so an exception rolls back.
        switch (kind) {
            case 21: {
                // The double cast requires payload to be both a MetricsStore and a SQLiteStore.
                SQLiteStore store = (SQLiteStore) (MetricsStore) object;
                // getClass() throws NullPointerException at once when the store is null.
                store.getClass();
                int defaultSize = BatchRequest.DEFAULT_SIZE;
                // The builder starts with an empty entry list and an empty namespace. The cursor
                // callback receives the store, the map and this builder, so every row accumulates
                // into these shared objects before withCursor returns.
                RecordBuilder builder = new RecordBuilder(3);
                builder.timeWindow = null;
                builder.entries = new ArrayList<>();
                builder.totals = null;
                builder.namespace = "";
                HashMap hashMap = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                BatchRequest batchRequest;
                try {
                    // Reading inside the transaction gives a consistent snapshot of
                    // log_event_dropped.
                    batchRequest = (BatchRequest) SQLiteStore.withCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new DispatchTask2(store, hashMap, 16, builder));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The batch is returned only after endTransaction. If withCursor throws,
                // setTransactionSuccessful is skipped and the exception propagates.
                return batchRequest;
            }
            case 22: {
                SQLiteStore store = (SQLiteStore) (EventCleaner) object;
                // For example, a time of 10,000,000 and a max age of 3,600,000 give a cutoff of
                // 6,400,000. Events stamped below that are removed.
                long cutoff = store.clock.getTime() - store.config.maxAgeMillis;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                int delete;
                try {
                    String[] selectionArgs = {String.valueOf(cutoff)};
                    // Counting per transport before deleting lets each removal be recorded as
                    // MESSAGE_TOO_OLD. Doing both in one transaction keeps the recorded counts
                    // equal to the rows removed.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String string = cursor.getString(1);
                            store.recordDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, string);
                        }
                    } finally {
                        cursor.close();
                    }
                    // This uses the same cutoff and comparison as the count query, so the returned
                    // number equals the sum of the counts recorded above.
                    delete = database.delete("events", "timestamp_ms < ?", selectionArgs);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Returns the number of deleted rows as a boxed Integer. For example, it is 0 when
                // no event is older than the cutoff.
                return delete;
            }
            case 23: {
                SQLiteStore store = (SQLiteStore) ((Uploader) object).metricsStore;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // Clearing the counters and stamping the upload time in one transaction means
                    // a failure leaves both unchanged.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The time is read once from the store's clock and concatenated into the SQL
                    // as a long literal.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Returns null. The caller gets only the side effects.
                return null;
            }
            default: {
                // Finds every transport context that still has stored events and schedules each
                // one again.
                WorkInitializer dispatcher = (WorkInitializer) object;
                // dispatcher.store must be an SQLiteStore, or the cast throws before any
                // transaction begins.
                SQLiteDatabase database = ((SQLiteStore) dispatcher.store).getDatabase();
                database.beginTransaction();
                List list;
                try {
                    // The join with DISTINCT yields each context once, however many events it has.
                    // A context with no stored events is left out.
                    list = (List) SQLiteStore.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new androidx.constraintlayout.core.state.a_2(25));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling starts only after the transaction has ended, so the database is not
                // held while scheduling.
                for (TypeTwoMarketing transportContext : (Iterable<TypeTwoMarketing>) list) {
                    // Every context is scheduled with the same arguments, 1 and false, whatever
                    // its priority column holds.
                    dispatcher.scheduler.schedule(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void run() {
        // Kind 3 saves a setting, 10 refreshes policies, 14 updates the allow list (15 and 16 are
        // in DispatchTask.java). Any other kind dismisses payload as a dialog.
        switch (kind) {
            case 3:
                // A missing value key yields null, and putString with null removes the id instead
                // of storing an empty value.
                Bundle extras = (Bundle) payload;
                String id = extras.getString("id");
                String value = extras.getString("value");
                Logger settingsLogger = DeviceSettings.logger;
                DeviceSettings.logger.i(ErrorLogger.concat("save. id: ", id));
                // apply() writes asynchronously to a private preferences file and reports no
                // failure.
                ContextFactory.getApplicationContext()
                        .getSharedPreferences("devicesettings.preferences", 0)
                        .edit()
                        .putString(id, value)
                        .apply();
                break;
            case 10:
                ScaWorkingPoliciesDownloader scaWorkingPoliciesDownloader = (ScaWorkingPoliciesDownloader) payload;
                // Holding the downloader's lock keeps the expiry read, the task and the file check
                // consistent across concurrent runs.
                synchronized (scaWorkingPoliciesDownloader.lock) {
                    // Unboxing throws NullPointerException if no expiry value is present.
                    long expiresAt = (Long) PolicyState.instance.expiresAt.get();
                    // TransportContextTask receives the expiry read above, so both it and the
                    // check below use the same value.
                    FaultBarrier.run(new TransportContextTask(scaWorkingPoliciesDownloader, expiresAt));
                    // The file sits in the app's private files directory, under a fixed name.
                    File file = new File(ContextFactory.getApplicationContext().getFilesDir(), "sca-working-policies");
                    // The policy file task runs when the file is missing or the expiry has passed.
                    // For example, expiresAt 1,000 and a current time of 1,001 trigger it.
                    if (!file.exists() || System.currentTimeMillis() > expiresAt) {
                        FaultBarrier.run(new PolicyFileTask(file, 1));
                    }
                }
                break;
            case 14:
                // The payload must be a ValidateRecoveryCode, which this call logs and uses to
                // update the allow list.
                ValidateRecoveryCode.logAndUpdateAllowList((ValidateRecoveryCode) payload);
                break;
            default:
                // Every unlisted kind reaches this branch, so its payload must be a Dialog.
                BaseFragment.dismissProgressDialog((Dialog) payload);
                break;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public Object get() {
        // All branches share one catch that rethrows the exception unchanged, so checked
        // exceptions leave get() even though it declares none.
        try {
            Object object = payload;
            switch (kind) {
                case 1: {
                    DerElement derElement = (DerElement) object;
                    // getClass() makes a null element fail with NullPointerException before the
                    // buffer is created.
                    derElement.getClass();
                    // Encodes into a byte buffer through the adapter and returns its contents.
                    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                        derElement.encode(new KeyStoreAdapter(2, byteArrayOutputStream));
                        // toByteArray copies the bytes written so far. Closing a
                        // ByteArrayOutputStream has no effect, so returning from inside the block
                        // loses nothing.
                        return byteArrayOutputStream.toByteArray();
                    }
                }
                case 2: {
                    Logger workerLogger = DeviceServiceWorker.logger;
                    DeviceServiceWorker deviceServiceWorker = (DeviceServiceWorker) object;
                    deviceServiceWorker.getClass();
                    DeviceServiceWorker.logger.i("doWork");
                    DeviceInfo deviceInformation = new ScspDeviceContext().getDeviceInformation();
                    Logger cacheLogger = CacheManager.LOGGER;
                    // getClass() throws NullPointerException when the repository instance is null,
                    // before the database is touched.
                    DeviceRepository.INSTANCE.getClass();
                    CacheManager.LOGGER.i("updateDevices");
                    ArrayList<ContentValues> arrayList = new ArrayList<>();
                    for (DeviceInfo.Device device : deviceInformation.devices) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("id", device.id);
                        contentValues.put("alias", device.alias);
                        contentValues.put("type", device.type);
                        contentValues.put("model_name", device.modelName);
                        contentValues.put("model_code", device.modelCode);
                        contentValues.put("os_type", device.osType);
                        contentValues.put("os_version", device.osVersion);
                        contentValues.put("platform_version", device.platformVersion);
                        contentValues.put("country_code", device.countryCode);
                        contentValues.put("sim_mcc", device.simMcc);
                        contentValues.put("sim_mnc", device.simMnc);
                        contentValues.put("csc", device.csc);
                        contentValues.put("registration_time", Long.valueOf(device.registrationTime));
                        contentValues.put("last_access_time", Long.valueOf(device.lastAccessTime));
                        arrayList.add(contentValues);
                    }
                    // The devices table is emptied and then refilled, so it mirrors the latest
                    // list exactly. An empty list leaves the table empty.
                    ScpmDataBaseManager.getInstance().delete("devices", null, null);
                    ScpmDataBaseManager.getInstance().bulkInsert("devices", arrayList);
                    // Observers of DEVICES_URI are notified only after the new rows are inserted.
                    ContextFactory.getApplicationContext().getContentResolver().notifyChange(DeviceUris.DEVICES_URI, null);
                    // One ScspSettings is shared by every entry visited below.
                    ScspSettings scspSettings = new ScspSettings();
                    Logger settingsLogger = DeviceSettings.logger;
                    // Each stored device setting is passed to EntryRemover together with a new
                    // ScspSettings.
                    ContextFactory.getApplicationContext().getSharedPreferences("devicesettings.preferences", 0)
                            .getAll()
                            .forEach(new EntryRemover(0, scspSettings));
                    // Success is returned whenever the steps above complete. Any failure leaves
                    // through the catch below as the original exception.
                    return ListenableWorker.Result.success();
                }
                case 9:
                    // get(0) assumes at least one running task. An empty list throws
                    // IndexOutOfBoundsException, which propagates from get().
                    return ((ActivityManager.RunningTaskInfo)
                            ((ActivityManager) object)
                                    .getRunningTasks(3)
                                    .get(0))
                            .topActivity
                            .getClassName();
                default:
                    // Every other kind treats the payload as a Map and returns what
                    // DefaultErrorListener builds from it.
                    return DefaultErrorListener.fromMap((Map) object);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        RecoilTarget focusTracker = (RecoilTarget) payload;
        // The text view field may be null, in which case nothing changes.
        AutoCompleteTextView autoCompleteTextView = focusTracker.autoCompleteTextView;
        // Only a non-editable text view changes its icon's accessibility importance: 1 (yes) when
        // touch exploration is off and 2 (no) when it is on.
        if (autoCompleteTextView != null) {
            if (!TextViewChecks.isEditable(autoCompleteTextView)) {
                int importance = 1;
                if (enabled) {
                    importance = 2;
                }
                ViewCompat.setImportantForAccessibility(focusTracker.iconView, importance);
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Only the payload's firebaseMessaging.e and the scheduler passed in as the success value
        // are used.
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) payload;
        SyncScheduler syncScheduler = (SyncScheduler) obj;
        // A sync starts only when firebaseMessaging.e.b() returns true, the store has a queued
        // entry and no sync is running. The running flag is read under the scheduler's lock.
        if (firebaseMessaging.e.b()) {
            if (syncScheduler.store.peek() != null) {
                boolean running;
                synchronized (syncScheduler) {
                    running = syncScheduler.syncRunning;
                }
                if (!running) {
                    syncScheduler.startSync(0L);
                }
            }
        }
    }

    @Override
    public Object getTokenResult(PendingTask task) throws IOException {
        // Turns the finished registration task into a token string. Task failures surface as their
        // own exception type, and a missing or failed reply surfaces as an IOException.
        RegistrationRpc labelAndKeyListener = (RegistrationRpc) payload;
        // getClass() makes a null payload fail with NullPointerException before the task is
        // inspected.
        labelAndKeyListener.getClass();
        TaskImpl taskState = (TaskImpl) task;
        Object result;
        // May only be called on a completed task. The checks run under the task lock so its state
        // cannot change between reads.
        synchronized (taskState.lock) {
            if (!taskState.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (taskState.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            // An IOException from the task is rethrown as it is, and any other exception is
            // wrapped in RuntimeExecutionException.
            if (IOException.class.isInstance(taskState.exception)) {
                throw IOException.class.cast(taskState.exception);
            }
            Exception exception = taskState.exception;
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            // The result is copied while still under the lock. The bundle is examined after the
            // lock is released.
            result = taskState.result;
        }
        // A completed task with a null result is reported as SERVICE_NOT_AVAILABLE.
        Bundle bundle = (Bundle) result;
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // For example, a bundle with registration_id "abc" returns "abc". A bundle holding only
        // error "RST" throws IOException("INSTANCE_ID_RESET").
        String token = bundle.getString("registration_id");
        if (token == null) {
            // Falls back to the unregistered value, so an unregister reply also returns a non-null
            // string.
            token = bundle.getString("unregistered");
            if (token == null) {
                String error = bundle.getString("error");
                // The error RST maps to INSTANCE_ID_RESET, and any other error text becomes the
                // exception message.
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                // A bundle holding none of the three keys is logged with a stack trace and
                // reported as SERVICE_NOT_AVAILABLE.
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return token;
    }

    @Override
    public void onCancel() {
        // The payload must be the operation that is cancelled. It is passed straight to the
        // helper.
        SpecialEffectsController.Operation.a((SpecialEffectsController.Operation) payload);
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        // Returns the helper's answer on whether the content was handled. The payload must be the
        // View that receives the content.
        return InputConnectionCompat.a((View) payload, inputContentInfo, flags, opts);
    }
}
