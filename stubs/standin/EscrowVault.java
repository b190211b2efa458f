// Stand-in for the device's escrow vault, the KMX package's service
// (com.samsung.android.kmxservice.sdk.escrowvault.EvService over IEvServiceInterface), which this
// machine lacks. Per account (the device's signed-in one) it keeps a credential, the fabric key of
// the KMX stand-in's device that set it up, and gives that key back to a device of the account
// that lacks it. The host lets the app bind it by the intent bindIntent() names. A client registers
// its IEvServiceCallback with transaction 1; each request after it is answered through that
// callback with its request code, RESULT_OK (or the KMX error code) and the request's data.
package standin;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EscrowVault extends Service {
    public static final String NAME = "com.samsung.android.kmxservice.sdk.escrowvault.EvService";
    private static final String DESCRIPTOR = "com.samsung.android.kmxservice.sdk.escrowvault.IEvServiceInterface";
    private static final String CALLBACK = "com.samsung.android.kmxservice.sdk.escrowvault.IEvServiceCallback";

    /** user id -> the fabric key id and the key the vault holds */
    private static final Map<String, Object[]> CREDENTIALS = new ConcurrentHashMap<>();
    private static volatile IBinder callback;
    private static final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // the request code each transaction stands for: exist, setup, recover, update, delete,
            // SRP verification needed, fabric key id, delete 3p
            int request = code == 3 ? 100 : code >= 11 && code <= 16 ? 190 + code : code == 17 ? 106 : 0;
            if (code != 1 && request == 0) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == 1) {
                callback = data.readStrongBinder();
            }
            reply.writeNoException();
            if (request != 0) {
                answer(request);
            }
            return true;
        }
    };

    public static Intent bindIntent() {
        return new Intent().setClassName(KmxService.AUTHORITY, NAME);
    }

    public static ComponentName component() {
        return new ComponentName(KmxService.AUTHORITY, NAME);
    }

    public static IBinder binder() {
        return binder;
    }

    /** The id of the fabric key the vault holds for the user, or null, for a run to read. */
    public static String fabricKeyId(String userId) {
        Object[] held = CREDENTIALS.get(userId);
        return held == null ? null : (String) held[0];
    }

    private static void answer(int request) throws RemoteException {
        String user = AccountApp.userId();
        Object[] held = user == null ? null : CREDENTIALS.get(user);
        String id = KmxService.IDS.get("V_KMX_FABRIC_KEY_ID");
        byte[] key = id == null ? null : KmxService.KEYS.get(id);
        Bundle out = new Bundle();
        int result = Activity.RESULT_OK;
        switch (request) {
            case 100:
                out.putBoolean("exist_credential", held != null);
                break;
            case 205:
                // a device without the key it holds verifies (a setting-up device's screen lock) as it recovers
                out.putBoolean("need_srp_verification", held != null && KmxService.KEYS.get((String) held[0]) == null);
                break;
            case 206:
                if (held == null) {
                    result = KmxService.KEY_DOES_NOT_EXIST;
                } else {
                    out.putString("credential_id", (String) held[0]);
                }
                break;
            case 201:
            case 203:
                // setup and update: the device's fabric key
                if (user == null || key == null) {
                    result = KmxService.KEY_DOES_NOT_EXIST;
                } else {
                    CREDENTIALS.put(user, new Object[]{id, key});
                }
                break;
            case 202:
                // recovery: the device gets the fabric key back
                if (held == null) {
                    result = KmxService.KEY_DOES_NOT_EXIST;
                } else {
                    KmxService.KEYS.put((String) held[0], (byte[]) held[1]);
                    KmxService.FABRIC_KEY_IDS.add((String) held[0]);
                    KmxService.IDS.put("V_KMX_FABRIC_KEY_ID", (String) held[0]);
                }
                break;
            default:
                // 204 and 106: the credential is deleted
                result = user != null && CREDENTIALS.remove(user) != null ? Activity.RESULT_OK : KmxService.KEY_DOES_NOT_EXIST;
                break;
        }
        IBinder client = callback;
        if (client == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACK);
            data.writeInt(request);
            data.writeInt(result);
            data.writeInt(1);
            out.writeToParcel(data, 0);
            client.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
