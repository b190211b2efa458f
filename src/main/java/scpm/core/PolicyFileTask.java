/*
 * Performs one of two actions on the working-policies file: action 0 deletes it, and any other
 * action downloads it and stores the returned etag and next expiry in ScaPreferences.
 * ScaWorkingPoliciesDownloader runs the download action; TaskDispatcher runs the delete action
 * after emptying a directory.
 */
package scpm.core;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.odm.dos.common.OdmDosVo;
import com.samsung.scsp.odm.dos.configuration.ScspConfiguration;

import java.io.File;

public final class PolicyFileTask implements FaultBarrier.ThrowableRunnable {
    public final int action;
    public final File file;

    public PolicyFileTask(File file, int action) {
        this.action = action;
        this.file = file;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                ScspConfiguration configuration = new ScspConfiguration();
                ScaPreferences preferences = ScaPreferencesHolder.preferences;
                String etag = (String)preferences.workingPoliciesEtag.get();
                String path = this.file.getAbsolutePath();
                OdmDosVo vo = configuration.download("sca-working-policies", etag, path);
                // An empty etag in the response keeps the previously stored etag.
                if (!StringUtil.isEmpty(vo.etag)) {
                    preferences.workingPoliciesEtag.accept(vo.etag);
                }
                // requestAfter is in hours; fall back to 12 when none is given.
                if (vo.requestAfter <= 0) {
                    vo.requestAfter = 12;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // For example requestAfter 12 adds 43,200,000 ms, so the file counts as expired
                // twelve hours from now.
                Long expiredTime = vo.requestAfter * 3600000L + currentTimeMillis;
                preferences.workingPoliciesExpiredTime.accept(expiredTime);
                return;
            }
            case 0: 
        }
        this.file.delete();
    }
}
