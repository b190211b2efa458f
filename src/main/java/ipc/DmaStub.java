/*
 * An abstract binder base for serving the event interface locally.
 */
package ipc;

import android.os.Binder;

public abstract class DmaStub extends Binder implements DmaInterface {
    public static final int defaultFlags = 0;
}
