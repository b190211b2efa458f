/*
 * Writes per-request diagnostic log files under logRoot and hands results and errors to a shared
 * executor. Each writeLog first prunes stale entries from the whole log tree, then writes a new
 * file. The reporting methods do nothing until executor is assigned, and logRoot must be set by
 * callers before logs are written.
 */
package scpm.core;

import android.content.Context;

import app.marketing.BulkInsertAction;
import app.marketing.ResultTask;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class DiagMonWrapper {

    public static final Logger logger;
    public static ThreadPoolExecutor executor;
    public static Context context;
    public static String logRoot;

    static {
        logger = Logger.get("DiagMonWrapper");
        DiagMonWrapper.logRoot = "";
    }

    // Deletes files older than 10 seconds; non-empty directories are cleaned entry by entry.
    public static synchronized void cleanOldFiles(File file) {
        if (!file.isDirectory()) {
            if (System.currentTimeMillis() - file.lastModified() > 10000L) {
                FileUtils.deleteFile(file);
            }
        } else {
            File[] files = file.listFiles();
            // A non-empty directory is not removed on this pass; each entry goes through
            // TaskDispatcher code 0, which calls this method again, so the tree is walked
            // depth-first and an emptied directory only goes on a later call.
            if (files != null && files.length != 0) {
                Arrays.stream(files).forEach(new TaskDispatcher(0));
                return;
            }
            if (System.currentTimeMillis() - file.lastModified() > 10000L) {
                FileUtils.deleteFile(file);
            }
        }
    }

    public static File writeLog(String requestId, String data) {
        cleanOldFiles(new File(logRoot));
        // Layout is logRoot/scpm/requestId/threadId/scpm_millis.log, so different threads writing
        // the same request never share a directory.
        File pathFile = new File(logRoot, "scpm/" + requestId + "/" + Thread.currentThread().getId());
        pathFile.mkdirs();

        File logFile = new File(pathFile, "scpm_" + System.currentTimeMillis() + ".log");
        try (FileOutputStream os = new FileOutputStream(logFile.getAbsoluteFile())) {
            os.write(data.getBytes(StandardCharsets.UTF_8));
            os.write("\n".getBytes(StandardCharsets.UTF_8));
            os.flush();

        } catch (Throwable e) {
            // Write failures are only logged; the File is still returned and may be empty or
            // missing.
            logger.e(e.getMessage());
        }
        return logFile;
    }

    public static void reportResult(Result result, String metadata) {
        ThreadPoolExecutor executor = DiagMonWrapper.executor;
        if (executor != null) {
            executor.execute(new ResultTask(3, result, metadata));
        }
    }

    public static void reportError(String msg, String metadata, Throwable t) {
        ThreadPoolExecutor executor = DiagMonWrapper.executor;
        if (executor != null) {
            executor.execute(new BulkInsertAction(t, metadata, 1, msg));
        }
    }
}
