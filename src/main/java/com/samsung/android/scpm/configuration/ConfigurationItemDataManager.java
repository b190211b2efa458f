/*
 * Reads and writes the configuration_item table through ScpmDataBaseManager. Each row holds one
 * configuration item, looked up by its name and grouped by app id. The two converters turn server
 * configuration entries into ContentValues or ConfigurationItemVo objects, add stores them, and
 * the rows are read back by name (getFilePath, getConfigurationItemVo) or by app (getFilePaths,
 * delete). Each query opens a CursorHolder and closes it before the method returns.
 */
package com.samsung.android.scpm.configuration;

import android.content.ContentValues;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.odm.dos.configuration.ConfigurationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationItemDataManager {
    /**
     * The selections are parameterised, and each method passes its value in selectionArgs rather
     * than concatenating it.
     */
    private static final String SELECTION_APP_ID = ConfigurationItemTable.APP_ID + " = ?";
    private static final String SELECTION_NAME = ConfigurationItemTable.NAME + " = ?";

    private static final Logger logger = Logger.get("ConfigurationItemDataManager");

    /**
     * Upsert by name: the row with this name is updated in place, and a new row is inserted only
     * when no row changed. The name is put into values only on the insert path, and that put
     * modifies the caller's values object.
     */
    public static void add(String name, ContentValues values) {
        logger.i("add: name = " + name);

        String[] selectionArgs = new String[]{name};

        if (ScpmDataBaseManager.getInstance().update(ConfigurationItemTable.TABLE_NAME, values, SELECTION_NAME, selectionArgs) < 1) {
            values.put(ConfigurationItemTable.NAME, name);
            ScpmDataBaseManager.getInstance().insert(ConfigurationItemTable.TABLE_NAME, values);
        }
    }

    /**
     * Removes every item row that belongs to the app id, not a single item.
     */
    public static void delete(String appId) {
        logger.i("delete: appId = " + appId);

        String[] selectionArgs = new String[]{appId};

        ScpmDataBaseManager.getInstance().delete(ConfigurationItemTable.TABLE_NAME, SELECTION_APP_ID, selectionArgs);
    }

    public static ConfigurationItemVo getConfigurationItemVo(String name) {
        logger.i("getConfigurationItemVo name : " + name);
        ConfigurationItemVo vo = new ConfigurationItemVo();
        // An empty name returns a Vo with every field at its default, and so does a name with no
        // row, so callers cannot tell these two cases apart.
        if (StringUtil.isEmpty(name)) {
            return vo;
        }

        String[] selectionArgs = new String[]{name};
        try (CursorHolder cursor = ScpmDataBaseManager.getInstance().query(ConfigurationItemTable.TABLE_NAME, null, SELECTION_NAME,
                selectionArgs, null, null, null)) {
            if (cursor.getCount() > 0) {
                vo.name = name;
                vo.appId = cursor.getString(ConfigurationItemTable.APP_ID, null);
                // -1 is the fallback passed for contentVersion, while the string columns get null.
                vo.contentVersion = cursor.getInt(ConfigurationItemTable.CONTENT_VERSION, -1);
                vo.contentId = cursor.getString(ConfigurationItemTable.CONTENT_ID, null);
                vo.type = cursor.getString(ConfigurationItemTable.TYPE, null);
                vo.filePath = cursor.getString(ConfigurationItemTable.FILE_PATH, null);
            }
        }

        return vo;
    }

    public static String getFilePath(String name) {
        logger.i("getFilePath name : " + name);
        String[] selectionArgs = new String[]{name};
        CursorHolder cursor = ScpmDataBaseManager.getInstance().query(ConfigurationItemTable.TABLE_NAME, null, SELECTION_NAME,
                selectionArgs, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                // The returned path can itself be null when the matched row has no file path
                // stored.
                return cursor.getString(ConfigurationItemTable.FILE_PATH, null);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    public static List<String> getFilePaths(String appId) {
        List<String> list = new ArrayList<>();
        String[] selectionArgs = {appId};
        try(CursorHolder cursor = ScpmDataBaseManager.getInstance().query(ConfigurationItemTable.TABLE_NAME,
                null, SELECTION_APP_ID, selectionArgs, null, null, null)){
            if (cursor.getCount() > 0) {
                // The do-while reads the row the cursor is on before calling next(), then keeps
                // reading while next() returns true. Rows with a null file path are skipped.
                do {
                    String path = cursor.getString(ConfigurationItemTable.FILE_PATH, null);
                    if (path != null) {
                        list.add(path);
                    }
                } while (cursor.next());

            }
        }
        return list;
    }

    /**
     * Copies the name, the file extension as type, the content version and the content id; appId
     * and filePath stay null.
     */
    public static ConfigurationItemVo toConfigurationItemVo(ConfigurationInfo.Configuration config) {
        ConfigurationItemVo vo = new ConfigurationItemVo();
        vo.name = config.name;
        vo.type = config.file.extension;
        vo.contentVersion = config.contentVersion;
        vo.contentId = config.contentId;

        return vo;
    }

    /**
     * Builds the row that add writes. It sets no FILE_PATH, so an update through add keeps
     * whatever file path the row already holds.
     */
    public static ContentValues toContentValue(String appId, ConfigurationInfo.Configuration config) {
        ContentValues values = new ContentValues();
        values.put(ConfigurationItemTable.APP_ID, appId);
        values.put(ConfigurationItemTable.ID, config.id);
        values.put(ConfigurationItemTable.NAME, config.name);
        values.put(ConfigurationItemTable.TYPE, config.file.extension);
        values.put(ConfigurationItemTable.URL, config.file.downloadApi);
        values.put(ConfigurationItemTable.REVISION, config.file.revision);
        values.put(ConfigurationItemTable.SIZE, config.file.size);
        values.put(ConfigurationItemTable.CONTENT_ID, config.contentId);
        values.put(ConfigurationItemTable.CONTENT_VERSION, config.contentVersion);
        return values;
    }
}
