/*
 * Holds one setting id, a kind and a value, and writes the value to the cloud settings client
 * under that id when run. Only id and value are used.
 */
package agent.request;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pdm.settings.ScspSettings;

/**
 * Sends one stored device setting to the cloud (kind 0, the kind EntryRemover makes); a failure
 * throws, so the setting is kept for the next run.
 */
public final class HolderResultConsumer implements FaultBarrier.ThrowableRunnable {
    public final ScspSettings settings;
    public final String id;
    public final int kind;
    public final Object value;

    public HolderResultConsumer(ScspSettings settings, String id, int kind, Object value) {
        this.settings = settings;
        this.id = id;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        // The cast throws ClassCastException when the value is not a String. A null value passes
        // the cast.
        this.settings.set(this.id, (String) this.value);
    }
}
