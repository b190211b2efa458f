/*
 * Column and table names of the product table, which holds per-app data such as the receiver
 * package and last sync time.
 */
package com.samsung.android.scpm.product;

public interface ProductTable {
    String APP_ID = "appId";
    String RECEIVER_PACKAGE_NAME = "receiverPackageName";
    String LAST_SYNC_TIME = "lastSyncTime";
    String RCODE = "rcode";
    String RMSG = "rmsg";

    String TABLE_NAME = "product";
}
