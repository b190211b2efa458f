// Stand-in for the analytics SDK's check of the user's agreement to send usage data (the
// maker's SDK, not served). Only the member its callers use.
package consent;

public interface AgreementChecker {
    boolean isAgreed();
}
