// Stand-in for Play services' DataItem (play-services-wearable, not served): a data item kept in
// the wearable data layer at a path.
package com.google.android.gms.wearable;

/**
 * Only getData here; Play services' DataItem also has getUri and getAssets.
 */
public interface DataItem {
    byte[] getData();
}
