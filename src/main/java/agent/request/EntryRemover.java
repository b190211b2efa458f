/*
 * Works as a BiConsumer over stored settings. For each id and value it tries to send the setting,
 * and it removes the id from shared preferences when the send succeeds.
 */
package agent.request;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pdm.settings.ScspSettings;

import java.util.function.BiConsumer;

public final class EntryRemover implements BiConsumer {
    public final int kind;
    public final Object target;

    public EntryRemover(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object key, Object value) {
        String id = (String) key;
        // Kind 0, the only kind constructed, sends the stored setting and removes it once sent.
        if (FaultBarrier.run(new HolderResultConsumer((ScspSettings) this.target, id, 0, value)).success) {
            DeviceSettings.logger.i("remove. id: " + id);
            // apply() writes asynchronously, and mode 0 is Context.MODE_PRIVATE.
            ContextFactory.getApplicationContext().getSharedPreferences("devicesettings.preferences", 0).edit().remove(id).apply();
        }
    }
}
