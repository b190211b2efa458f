// Stand-in for the device's SAK key store (its secure hardware's attestation key), which this
// machine lacks: it gives the device's SAK UID, the identity by which the key service knows the
// device. A device without one (none set by the run playing it) gives null.
package standin;

public final class SakKeyStore {
    private static volatile String uid;

    private SakKeyStore() {
    }

    /** The device's SAK UID, or null when the device has none. */
    public static String getUid() {
        return uid;
    }

    /** Plays a device with this SAK UID (null: one without). */
    public static void setUid(String sakUid) {
        uid = sakUid;
    }
}
