/*
 * A binder interface shared by the event proxy and the event stub.
 */
package ipc;

import android.os.IInterface;

public interface DmaInterface extends IInterface {
}
