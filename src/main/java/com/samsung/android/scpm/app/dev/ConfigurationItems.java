/*
 * Lists every configuration_item row as a Preference in its category. Each summary shows the item
 * name, its revision, and whether its stored file exists. It returns the number of rows added, so
 * Items can show a placeholder when the table is empty.
 */
package com.samsung.android.scpm.app.dev;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.error.FaultBarrier;

import java.io.File;

class ConfigurationItems extends Items {
    public ConfigurationItems() {
    }

    @Override // com.samsung.android.scpm.app.dev.Items
    public int getTitleResourceId() {
        return 2131886429;
    }

    @Override // com.samsung.android.scpm.app.dev.Items
    public int addItems(Context context, PreferenceCategory preferenceCategory) {
        // The query has no selection or ordering and reads only the name, revision and filePath
        // columns.
        CursorHolder query = ScpmDataBaseManager.getInstance().query("configuration_item", new String[]{"name", "revision", "filePath"}, null, null, null, null, null);
        int i = 0;
        try {
            int count = query.getCount();
            // The first row is read before any call to next(), so this relies on the holder
            // sitting on its first row right after the query.
            if (count > 0) {
                do {
                    Preference preference = new Preference(context);
                    // For example, name "abc", revision 3 and an existing file give "abc (3,
                    // true)". Missing columns show null and -1. The file check runs inside
                    // FaultBarrier.get with FALSE passed as its default.
                    preference.setSummary(query.getString("name", null) + " (" + query.getInt("revision", -1) + ", " + FaultBarrier.get(new ItemQueryTask(0, query), Boolean.FALSE).obj + ")");
                    preferenceCategory.addPreference(preference);
                    i++;
                } while (query.next());
            }
        } catch (Throwable th) {
            // On failure the holder is closed, any error from close is attached as suppressed, and
            // the original throwable is rethrown.
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        query.close();
        return i;
    }

    public static Boolean isConfigurationFilePresent(CursorHolder cursorHolder) {
        return checkConfigurationFileExists(cursorHolder);
    }

    private static Boolean checkConfigurationFileExists(CursorHolder cursorHolder) {
        // A null filePath makes the File constructor throw NullPointerException, which reaches the
        // FaultBarrier.get call in addItems.
        return Boolean.valueOf(new File(cursorHolder.getString("filePath", null)).exists());
    }
}
