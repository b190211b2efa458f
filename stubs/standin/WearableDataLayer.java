// Stand-in for the wearable data layer between this device and a paired watch (Play services'
// wearable service). sendMessage delivers a watch's message as the data layer does: to the service
// that the app's manifest declares for MESSAGE_RECEIVED on wear://<node><path>, created and bound
// for the delivery (onCreate, onBind, the message through the binder, onUnbind, onDestroy).
// Data items that the app puts are kept by path, where the watch (a run or test) reads them.
package standin;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WearableDataLayer {
    public static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";
    private static final Map<String, DataItem> items = new ConcurrentHashMap<>();

    private WearableDataLayer() {
    }

    /** What the data layer hands the listener service's binder. */
    public static class ListenerBinder extends Binder {
        private final WearableListenerService service;

        public ListenerBinder(WearableListenerService service) {
            this.service = service;
        }

        void onMessageReceived(MessageEvent event) {
            service.onMessageReceived(event);
        }
    }

    /**
     * The watch sourceNodeId sends data on path; the number of listener services it reached (0
     * when the app declares none for the path).
     */
    public static int sendMessage(Context context, String sourceNodeId, String path, byte[] data) throws Exception {
        Intent intent = new Intent(MESSAGE_RECEIVED, Uri.parse("wear://" + sourceNodeId + path)).setPackage(context.getPackageName());
        List<ResolveInfo> listeners = context.getPackageManager().queryIntentServices(intent, 0);
        MessageEvent event = new MessageEvent() {
            @Override
            public byte[] getData() {
                return data;
            }

            @Override
            public String getPath() {
                return path;
            }
        };
        // Each listener is instantiated, created, bound, handed the message, unbound and destroyed
        // on the caller's thread before this returns; the real data layer lets the system manage
        // the service's lifetime and delivers on a background thread.
        for (ResolveInfo listener : listeners) {
            Service service = (Service) Class.forName(listener.serviceInfo.name).getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context.getApplicationContext());
            service.onCreate();
            IBinder binder = service.onBind(intent);
            ((ListenerBinder) binder).onMessageReceived(event);
            service.onUnbind(intent);
            service.onDestroy();
        }
        return listeners.size();
    }

    /**
     * Items live only in this process's memory, unlike real data items, which sync to connected
     * nodes.
     */
    public static DataItem put(String path, byte[] data) {
        DataItem item = () -> data;
        items.put(path, item);
        return item;
    }

    /** The data item at path, or null. */
    public static DataItem get(String path) {
        return items.get(path);
    }
}
