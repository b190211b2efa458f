/*
 * Each instance stores a kind number and two untyped objects. Whichever interface method the
 * caller invokes casts those objects to the types that method expects. The methods cover loading
 * and deleting stored events, looking up devices by model code or type, task continuations for
 * service binding, writing diagnostic error reports and creating components under tracing. The
 * kind must match the interface the instance is used through, because most methods switch on it
 * and send any kind they don't list to their default branch.
 */
package agent.request;

import app.marketing.ClientConfig;
import app.marketing.EncapResult;
import app.marketing.IntentProcessor;
import app.marketing.ServiceRequests;

import text.ErrorLogger;

import functions.IndexedBooleanSupplier;

import uploader.EscrowVaultResult;

import transport.AndroidConfigLogSupplier;
import transport.InstallFilter;
import transport.InstallFilters;
import transport.MarketingData;

import components.Component;
import components.ComponentFactory;

import events.EventBuilder;

import platforminfo.LibraryVersion;
import platforminfo.VersionExtractor;

import store.DatabaseFunction;
import store.EventStore;
import store.Metadata;
import store.PersistedEvent;
import store.StoreConfig;

import sync.CriticalSection;

import tasks.ResultListener;
import tasks.Task;
import tasks.TaskCallback;

import scpm.core.DiagMonWrapper;
import scpm.core.ServerErrorCodes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Trace;

import androidx.collection.ArrayMap;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.Holder;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.okhttp.OkHttpNetworkImpl;
import com.samsung.scsp.pam.kps.ScspKps;
import com.samsung.scsp.pam.kps.statistics.SetErrorStatisticsRule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

// Shared callback; "kind" selects which of the bundled operations an instance performs.
public final class DispatchTask implements FaultBarrier.ThrowableSupplier, ResultListener, TaskCallback, ComponentFactory, FaultBarrier.ThrowableRunnable, CriticalSection, DatabaseFunction {
    /**
     * Read by handle, execute, get, onCallback and run to pick a branch; onResult and apply ignore
     * it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Sets the same fields as the other constructor with the arguments reordered; here second is
     * always a String.
     */
    public DispatchTask(Object obj, int i, String str) {
        this.kind = i;
        this.second = str;
        this.first = obj;
    }

    /**
     * Ignores the task's outcome and always passes the stored Intent to the stored processor.
     */
    @Override
    public final void onResult(Task task) {
        ((IntentProcessor) this.first).process((Intent) this.second);
    }

    /**
     * Kind 5 builds a LibraryVersion from the name in second and the version extracted from the
     * container's Context. Every other kind creates the component through its factory inside a
     * trace section named by second.
     */
    @Override
    public final Object handle(EncapResult container) {
        Context context;
        switch (this.kind) {
            case 5:
                VersionExtractor extractor = (VersionExtractor) this.first;
                context = (Context) container.get(Context.class);
                String version = extractor.extract(context);
                return new LibraryVersion((String) this.second, version);
            default:
                String name = (String) this.second;
                Component component = (Component) this.first;
                try {
                    // The finally block ends the section even when the factory throws, so begin
                    // and end calls stay paired on this thread.
                    Trace.beginSection(name);
                    return component.factory.handle(container);
                } finally {
                    Trace.endSection();
                }
        }
    }

    /**
     * Loads up to loadBatchSize persisted events for one backend, fills any room left from the
     * other priorities, and then attaches each event's metadata rows.
     */
    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        EventStore store = (EventStore) this.first;
        StoreConfig config = store.config;
        int batchSize = config.loadBatchSize;
        InstallFilter installFilter = (InstallFilter) this.second;
        // The filter's own priority is loaded first, with the full batch size.
        ArrayList events = store.loadEvents(database, installFilter, batchSize);
        for (Priority priority : Priority.values()) {
            if (priority != installFilter.priority) {
                int size = events.size();
                // Only the room left is asked for. For example, a batch size of 200 with 150
                // already loaded asks the next priority for at most 50, and the loop ends once no
                // room remains.
                int remaining = config.loadBatchSize - size;
                if (remaining <= 0) {
                    break;
                }
                // Each extra filter keeps the backend name and extras and changes only the
                // priority; a null backend name or priority throws NullPointerException.
                AndroidConfigLogSupplier builder = InstallFilters.builder();
                String backendName = installFilter.backendName;
                if (backendName == null) {
                    throw new NullPointerException("Null backendName");
                }
                builder.backendName = backendName;
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                builder.priority = priority;
                builder.extras = installFilter.extras;
                events.addAll(store.loadEvents(database, builder.build(), remaining));
            }
        }
        HashMap metadataById = new HashMap();
        // The ids are joined into one IN list, so all the metadata comes back in a single query;
        // for example, ids 4, 7 and 9 give "event_id IN (4,7,9)".
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
        try {
            // Rows are grouped into one set per event id.
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set set = (Set) metadataById.get(Long.valueOf(eventId));
                if (set == null) {
                    set = new HashSet();
                    metadataById.put(Long.valueOf(eventId), set);
                }
                set.add(new Metadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // ListIterator.set replaces each event in place, so the list keeps its load order. Events
        // with no metadata rows are left as they are.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) listIterator.next();
            if (metadataById.containsKey(event.id)) {
                EventBuilder eventBuilder = event.data.toBuilder();
                long id = event.id;
                for (Metadata metadata : (Set<Metadata>) metadataById.get(Long.valueOf(id))) {
                    eventBuilder.addMetadata(metadata.name, metadata.value);
                }
                MarketingData rebuilt = eventBuilder.build();
                listIterator.set(new PersistedEvent(id, event.filter, rebuilt));
            }
        }
        return events;
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            // Deletes the given ids from the events table in one statement, and skips the
            // statement when the iterable is empty.
            case 13:
                EventStore eventStore = (EventStore) ((EscrowVaultResult) this.first).eventStore;
                eventStore.getClass();
                Iterable iterable = (Iterable) this.second;
                if (iterable.iterator().hasNext()) {
                    eventStore.getDb().compileStatement(("DELETE FROM events WHERE _id in " + EventStore.toIdList(iterable))).execute();
                }
                return null;
            default:
                // For each map entry, records a dropped event with reason INVALID_PAYLOD, passing
                // the entry's Integer value and String key.
                EscrowVaultResult vaultResult = (EscrowVaultResult) this.first;
                vaultResult.getClass();
                HashMap hashMap = (HashMap) this.second;
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    ((EventStore) vaultResult.healthStore).recordDroppedEvent(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            // Kind 0 looks up devices whose model_code equals second, bound as a single query
            // argument.
            case 0:
                CacheManager cacheManager = (CacheManager) this.first;
                cacheManager.getClass();
                String[] modelCodes = {(String) this.second};
                Bundle bundle = null;
                CursorHolder holder = ScpmDataBaseManager.getInstance().query("devices", null, "model_code = ?", modelCodes, null, null, null);
                try {
                    int count = holder.getCount();
                    CacheManager.LOGGER.i("getDeviceInfoByModelCode count : " + count);
                    // Only a non-empty result gets a success bundle, with its "bundles" list
                    // filled by CacheManager.toBundles; zero rows give 20000000 "No devices.".
                    if (count > 0) {
                        bundle = new Result().bundle();
                        bundle.putParcelableArrayList("bundles", CacheManager.toBundles(holder));
                    }
                    if (bundle != null) {
                        if (holder != null) {
                            holder.close();
                        }
                        return bundle;
                    }
                    Bundle noDevices = new Result(20000000, "No devices.").bundle();
                    if (holder != null) {
                        holder.close();
                    }
                    return noDevices;
                } catch (Throwable th) {
                    if (holder != null) {
                        try {
                            holder.close();
                        } catch (Throwable suppressed) {
                            th.addSuppressed(suppressed);
                        }
                    }
                    throw th;
                }
            default:
                CacheManager typeCacheManager = (CacheManager) this.first;
                typeCacheManager.getClass();
                String[] types = (String[]) this.second;
                // Requested types are bound as arguments rather than spliced into the SQL text.
                String[] typeArgs = new String[Math.max(types.length, 1)];
                // There is always at least one argument slot, so an empty type array binds a
                // single "" and gives " type IN ( ? )" instead of an empty list.
                Arrays.fill(typeArgs, "");
                for (int i = 0; i < types.length; i++) {
                    // String.valueOf turns a null element into the text "null".
                    typeArgs[i] = String.valueOf(types[i]);
                }
                // One placeholder per argument; for example, {"a","b"} gives " type IN ( ?,? )".
                String typeSelection = " type IN ( " + String.join(",", Collections.nCopies(typeArgs.length, "?")) + " )";
                Bundle typeBundle = null;
                CursorHolder typeHolder = ScpmDataBaseManager.getInstance().query("devices", null, typeSelection, typeArgs, null, null, null);
                try {
                    int typeCount = typeHolder.getCount();
                    CacheManager.LOGGER.i("getDeviceInfoByType count : " + typeCount);
                    // The success, no-devices and close handling from here on matches kind 0.
                    if (typeCount > 0) {
                        typeBundle = new Result().bundle();
                        typeBundle.putParcelableArrayList("bundles", CacheManager.toBundles(typeHolder));
                    }
                    if (typeBundle != null) {
                        if (typeHolder != null) {
                            typeHolder.close();
                        }
                        return typeBundle;
                    }
                    Bundle noTypeDevices = new Result(20000000, "No devices.").bundle();
                    if (typeHolder != null) {
                        typeHolder.close();
                    }
                    return noTypeDevices;
                } catch (Throwable th) {
                    if (typeHolder != null) {
                        try {
                            typeHolder.close();
                        } catch (Throwable suppressed) {
                            th.addSuppressed(suppressed);
                        }
                    }
                    throw th;
                }
        }
    }

    @Override
    public final Object onCallback(Task task) {
        Object next;
        switch (this.kind) {
            // A task result of 402 starts a new bindToService call with the same context and
            // intent and returns that continuation. Any other result returns the original task
            // unchanged.
            case 3:
                Context context = (Context) this.first;
                Intent intent = (Intent) this.second;
                if (((Integer) task.getResult()).intValue() == 402) {
                    next = ServiceRequests.bindToService(context, intent).continueWith(new androidx.arch.core.executor.a_2(2), new IndexedBooleanSupplier(1));
                } else {
                    next = task;
                }
                return next;
            default:
                // Removes the pending entry for key while holding the ServiceRequests monitor,
                // because ArrayMap does no locking of its own, and returns the task unchanged.
                ServiceRequests requests = (ServiceRequests) this.first;
                String key = (String) this.second;
                synchronized (requests) {
                    ((ArrayMap) requests.pending).remove(key);
                }
                return task;
        }
    }

    @Override
    public final void run() throws InterruptedException, NoSuchMethodException {
        switch (this.kind) {
            case 7:
                // Writes a log file under the tag containing rcode and rmsg. Only when that file
                // is non-empty does it build a diagnostic event that points at the file.
                StringBuilder builder = new StringBuilder();
                Result result = (Result) this.first;
                String message = "rcode : " + ErrorLogger.appendInt(builder, "", result.rcode) + ", rmsg : " + result.rmsg;
                String tag = (String) this.second;
                File logFile = DiagMonWrapper.writeLog(tag, message);
                if (logFile.length() > 0) {
                    EncapResult event = new EncapResult(DiagMonWrapper.context);
                    event.setServiceKey(tag);
                    // Codes missing from ServerErrorCodes.codeMap are reported as NOT_DEFINE(...)
                    // wrapped around the numeric code.
                    event.errorCode = (String) ServerErrorCodes.codeMap.getOrDefault(result.rcode, "NOT_DEFINE(" + ErrorLogger.appendInt(new StringBuilder(), "", result.rcode) + ")");
                    event.description = result.rmsg;
                    event.logPath = logFile.getAbsolutePath();
                    com.sec.android.diagmonagent.log.provider.c.a(event);
                    return;
                }
                return;
            case 8:
                // Kinds 8 to 11 and the default each pass the two stored objects, cast, to one
                // static method of the named class.
                AbstractApiControl.d((AbstractApiControl) this.first, (Class) this.second);
                return;
            case 9:
                AbstractDecorator.b((AbstractDecorator) this.first, (Class) this.second);
                return;
            case 10:
                OkHttpNetworkImpl.g((HttpRequest) this.first, (ScspException) this.second);
                return;
            case 11:
                ScspKps.l((Thread) this.first, (Holder) this.second);
                return;
            default:
                ScspKps.k((ScspKps) this.first, (SetErrorStatisticsRule) this.second);
                return;
        }
    }
}
