/*
 * Handles a group action request once SignedCallerFunction has passed the caller. It checks three
 * string extras and hands them to an EscrowRecoveryBroadcaster on a new thread.
 */
package com.samsung.scpm.pam.kps;

import android.os.Bundle;

import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.util.StringUtil;

public final class E2eeGroupActionFunction extends SignedCallerFunction {
    @Override
    public final Bundle execute(String kpsCase, Bundle extras) {
        String e2eeGroupId = extras.getString("e2eeGroupId", "");
        String actionName = extras.getString("actionName", "");
        String packageName = extras.getString("packageName", "");

        // A missing extra reads as the empty default, so absent and empty values both return
        // 80000000.
        if (StringUtil.isEmpty(e2eeGroupId) || StringUtil.isEmpty(actionName) || StringUtil.isEmpty(packageName)) return new Result(80000000, "invalid parameter: e2eeGroupId = " + e2eeGroupId + ", actionName = " + actionName + ", packageName = " + packageName).bundle();

        new Thread(new EscrowRecoveryBroadcaster(e2eeGroupId, actionName, packageName)).start();
        // Success is returned without waiting for the broadcaster thread.
        return new Result().bundle();
    }
}
