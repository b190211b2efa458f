/*
 * Lists the folder that ErrorReporter.getResourcePath names for a message and maps each file's
 * base name to its absolute path, returned as JSON text.
 */
package storage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import smp.handler.ErrorReporter;

/** The files a message's contents unpacked, by name without extension, as a JSON text. */
public final class ResourceStore {
    private ResourceStore() {
    }

    /** e.g. bigPicture.png gives {"bigPicture": "/.../ppmt/mid/bigPicture.png"}. */
    public static String loadResourceString(Context context, String mid) {
        JSONObject files = new JSONObject();
        File[] list = new File(ErrorReporter.getResourcePath(context, mid)).listFiles();
        // listFiles returns null for a missing folder, which leaves the result as the empty object
        // {}.
        if (list != null) {
            for (File file : list) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                try {
                    // Only the last extension is cut, e.g. a.b.png gives a.b; a name whose only
                    // dot is at the start, such as .nomedia, is kept whole, and files sharing a
                    // base name overwrite each other in listing order.
                    files.put(dot > 0 ? name.substring(0, dot) : name, file.getAbsolutePath());
                } catch (JSONException ignored) {
                }
            }
        }
        return files.toString();
    }
}
