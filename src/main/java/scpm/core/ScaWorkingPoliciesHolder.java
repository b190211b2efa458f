/*
 * Holds the single downloader that callers share, so they share its lock.
 */
package scpm.core;

public abstract class ScaWorkingPoliciesHolder {
    public static final ScaWorkingPoliciesDownloader downloader = new ScaWorkingPoliciesDownloader();
}
