/*
 * Hands out ScspKps clients over KeyManagementHolder.keyManagement: createKps always makes a new
 * one, while getKps returns one shared instance made lazily.
 */
package provider;

import com.samsung.scpm.pam.kps.KeyManagementHolder;
import com.samsung.scsp.pam.kps.ScspKps;

/** The key protection service's client over this device's keys (Scsp must be set up). */
public final class KpsHolder {
    /**
     * volatile, together with the double check in getKps, so a thread that sees a non-null value
     * also sees a fully built client.
     */
    private static volatile ScspKps kps;

    private KpsHolder() {
    }

    /** A new client. */
    public static ScspKps createKps() {
        return new ScspKps(KeyManagementHolder.keyManagement);
    }

    /** The client kept for the pushes, made on first use. */
    public static ScspKps getKps() {
        if (kps == null) {
            synchronized (KpsHolder.class) {
                // Checked again under the lock so two first calls racing each other build only one
                // client.
                if (kps == null) {
                    kps = createKps();
                }
            }
        }
        return kps;
    }
}
