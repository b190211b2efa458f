package scpm.core;

import com.samsung.android.scpm.common.vo.ScaWorkingPoliciesVo;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import app.backend.DispatchTask;

import tasks.IndexedSupplier;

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
        FaultBarrier.run(new DispatchTask(10, downloader));
        ScaWorkingPoliciesVo vo = (ScaWorkingPoliciesVo) FaultBarrier.get(new IndexedSupplier(28), new ScaWorkingPoliciesVo()).obj;
        return vo;
    }
}
