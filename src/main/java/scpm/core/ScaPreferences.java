/*
 * Stores working-policy download state in the sca.preferences store: the expiry time, defaulting
 * to 0 so the first download check finds it expired, and the last etag, defaulting to null.
 */
package scpm.core;

import com.samsung.scsp.common.PreferenceItem;
import com.samsung.scsp.common.Preferences;

public final class ScaPreferences extends Preferences {

    public final PreferenceItem workingPoliciesExpiredTime;
    public final PreferenceItem workingPoliciesEtag;

    public ScaPreferences() {
        super("sca.preferences");
        this.workingPoliciesExpiredTime = new PreferenceItem(this, "sca_working_policies_expired_time", 0L);
        this.workingPoliciesEtag = new PreferenceItem(this, "sca_working_policies_etag", null);
    }
}
