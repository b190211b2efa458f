/*
 * Loads the suggestion popup settings from a JSON file in app storage, and separately cancels the
 * popup work that SuggestionScheduler enqueues under the same unique name.
 */
package suggestion;

import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ConfigLoader implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    public final SuggestionScheduler scheduler;

    public ConfigLoader(SuggestionScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Object get() throws Exception {
        File file = new File(ContextFactory.getApplicationContext().getFilesDir(), "suggestion_configuration.json");
        SuggestionConfig config;
        // A missing file yields a default SuggestionConfig; a read or parse failure throws out of
        // get to its caller.
        if (file.exists()) {
            scheduler.logger.i("get mde configuration");
            try (InputStream stream = new FileInputStream(file)) {
                // Sizes the buffer from available() and decodes the bytes as UTF-8 before Gson
                // parsing; try-with-resources closes the stream even if parsing fails.
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                config = new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), SuggestionConfig.class);
            }
        } else {
            config = new SuggestionConfig(0);
        }
        return config;
    }

    @Override
    public void run() {
        Logger logger = scheduler.logger;
        logger.i("cancel");
        WorkManager.getInstance(ContextFactory.getApplicationContext()).cancelUniqueWork("SuggestionPopupScheduler");
    }
}
