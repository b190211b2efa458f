/*
 * A client-side binder handle whose interface object is simply the stored remote binder.
 */
package ev;

import android.os.IBinder;

public final class BinderProxy implements EvServiceInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
