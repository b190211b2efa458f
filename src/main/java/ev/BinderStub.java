/*
 * An abstract binder base for serving the same service interface in-process.
 */
package ev;

import android.os.Binder;

public abstract class BinderStub extends Binder implements EvServiceInterface {

    public static final int defaultFlags = 0;
}
