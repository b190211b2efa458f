// Stand-in for Play services' MessageEvent (play-services-wearable, not served): a message that a
// paired node sent on a path, as standin.WearableDataLayer delivers it.
package com.google.android.gms.wearable;

/**
 * Lacks getSourceNodeId and getRequestId, which Play services' MessageEvent has.
 */
public interface MessageEvent {
    byte[] getData();

    String getPath();
}
