/*
 * Table and column names for configuration_item, used by ConfigurationItemDataManager for its
 * selections, cursor reads and ContentValues.
 */
package com.samsung.android.scpm.configuration;

public interface ConfigurationItemTable {
    String TABLE_NAME = "configuration_item";
    String _ID = "_id";
    String APP_ID = "appId";
    String ID = "id";
    String NAME = "name";
    String TYPE = "type";
    String URL = "url";
    String REVISION = "revision";
    String SIZE = "size";
    String FILE_PATH = "filePath";
    String CONTENT_ID = "contentId";
    String CONTENT_VERSION ="contentVersion";
}
