/*
 * Column names of the "configuration" table, used as ContentValues keys when rows are initialized
 * or updated.
 */
package com.samsung.android.scpm.configuration;

public interface ConfigurationTable {
    String TABLE_NAME = "configuration";
    String APP_ID = "appId";
    String PERIOD = "period";
    String VERSION = "version";
    String POLICY_GROUP = "policyGroup";
    String FILTER_ID = "filterId";
    String RCODE = "rcode";
    String RMSG = "rmsg";
    String LAST_SYNC_TIME = "lastSyncTime";
    String _ID = "_id";
    /**
     * Not referenced by the other code shown here.
     */
    String CHANGE_POINT = "changePoint";
    String RECEIVER_PACKAGE_NAME = "receiverPackageName";
    String APP_TOKEN = "appToken";

}
