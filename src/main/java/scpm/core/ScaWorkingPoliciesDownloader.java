package scpm.core;

import com.google.gson.Gson;
import com.samsung.android.scpm.common.vo.ScaWorkingPoliciesVo;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import tasks.IndexedSupplier;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.text.DateFormat;
import java.util.Date;

public final class ScaWorkingPoliciesDownloader {
    public final Logger logger;
    public final Object lock;


    public ScaWorkingPoliciesDownloader() {
        this.logger = Logger.get("ScaWorkingPoliciesDownloader");
        this.lock = new Object();
    }

    /**
     * Runs the download step through FaultBarrier first, then reads the policies, falling back to
     * a new default ScaWorkingPoliciesVo.
     */
    public static ScaWorkingPoliciesVo getWorkingPolicies() {
        ScaWorkingPoliciesDownloader downloader = ScaWorkingPoliciesHolder.downloader;
        FaultBarrier.run(downloader::download);
        ScaWorkingPoliciesVo vo = (ScaWorkingPoliciesVo) FaultBarrier.get(new IndexedSupplier(28), new ScaWorkingPoliciesVo()).obj;
        return vo;
    }

    private static File file() {
        return new File(ContextFactory.getApplicationContext().getFilesDir(), "sca-working-policies");
    }

    /**
     * Downloads the working policies when their file is missing or has expired. Holding the lock
     * keeps the expiry read and the download consistent across concurrent runs.
     */
    public void download() {
        synchronized (lock) {
            long expiresAt = (Long) ScaPreferencesHolder.preferences.workingPoliciesExpiredTime.get();
            logger.i("download : expiredTime = " + DateFormat.getDateTimeInstance().format(new Date(expiresAt)));
            File file = file();
            if (!file.exists() || System.currentTimeMillis() > expiresAt) {
                FaultBarrier.run(new PolicyFileTask(file, 1));
            }
        }
    }

    /** The working policies held in their file; an error when there is none. */
    public static ScaWorkingPoliciesVo read() throws Exception {
        try (Reader reader = new FileReader(file())) {
            return new Gson().fromJson(reader, ScaWorkingPoliciesVo.class);
        }
    }
}
