package agent.request;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pdm.settings.ScspSettings;

import java.util.function.BiConsumer;

import app.marketing2.SmpHelper;

import text.ErrorLogger;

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
        // Replaces every occurrence of the key with the value. Entries apply one after another, so
        // later keys see earlier replacements.
        if (this.kind != 0) {
            SmpHelper smpHelper = (SmpHelper) this.target;
            smpHelper.value = ((String) smpHelper.value).replace(id, (String) value);
        } else if (FaultBarrier.run(new HolderResultConsumer((ScspSettings) this.target, id, 0, value)).success) {
            EscrowVaultCallback.LOGGER.i(ErrorLogger.concat("remove. id: ", id));
            ContextFactory.getApplicationContext().getSharedPreferences("devicesettings.preferences", 0).edit().remove(id).apply();
        }
    }
}
