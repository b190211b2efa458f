/*
 * Small file helpers: ensureDirectory creates a path and its parents when missing, and the delete
 * methods remove files or whole directory trees through TaskDispatcher code 1, ignoring null or
 * empty arrays.
 */
package scpm.core;

import java.io.File;
import java.util.Arrays;

public abstract class FileUtils {

    public static void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static void deleteFile(File file) {
        File[] files = new File[]{file};
        deleteFiles(files);
    }

    public static void deleteFiles(File[] files) {
        if (files != null && files.length != 0) {
            Arrays.stream(files).forEach(new TaskDispatcher(1));
        }
    }
}
