/*
 * Lists every product_item row as a Preference in its category. Each summary shows the model code,
 * item id, stored file length, marketing name and modified date on three lines. It returns the
 * number of rows added, so Items can add a placeholder when the table is empty.
 */
package com.samsung.android.scpm.app.dev;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.error.FaultBarrier;

import java.io.File;

class ProductItems extends Items {
    public ProductItems() {
    }

    @Override // com.samsung.android.scpm.app.dev.Items
    public int getTitleResourceId() {
        return 2131886430;
    }

    @Override // com.samsung.android.scpm.app.dev.Items
    public int addItems(Context context, PreferenceCategory preferenceCategory) {
        // Reads all rows with no selection or ordering, limited to the five columns used in the
        // summary.
        CursorHolder query = ScpmDataBaseManager.getInstance().query("product_item", new String[]{"modelCode", "itemId", "marketingName", "modifiedDate", "filePath"}, null, null, null, null, null);
        int i = 0;
        try {
            int count = query.getCount();
            // The first row is read before any call to next(), relying on the holder sitting on
            // its first row right after the query.
            if (count > 0) {
                do {
                    Preference preference = new Preference(context);
                    String string = query.getString("modelCode", "NONE");
                    String string2 = query.getString("itemId", "-1");
                    StringBuilder sb = new StringBuilder();
                    // For example, model "M", item "7" and a 2048-byte file give "M(7,2048)"
                    // followed by indented lines for the marketing name and modified date. The
                    // defaults "NONE" and "-1" fill in missing ids, and the length lookup runs
                    // under FaultBarrier.get with -1 passed as its default.
                    preference.setSummary(sb.append(string).append("(").append(string2).append(",").append(FaultBarrier.get(new ItemQueryTask(1, query), -1).obj).append(")").toString() + "\n    " + query.getString("marketingName", null) + "\n    " + query.getString("modifiedDate", null));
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

    public static Number getFileLength(CursorHolder cursorHolder) {
        return measureFileLength(cursorHolder);
    }

    private static Number measureFileLength(CursorHolder cursorHolder) {
        // File.length() returns 0 for a missing file, so 0 means absent or empty. A null filePath
        // instead throws NullPointerException from the File constructor.
        return Long.valueOf(new File(cursorHolder.getString("filePath", null)).length());
    }
}
