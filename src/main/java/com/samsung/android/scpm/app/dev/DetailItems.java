/*
 * Builds the developer "details" category from four sections: configuration work and schedule,
 * certificate retrieval state, suggestion work and configuration, and EDP export and import state.
 * The constructor queues one DetailSectionConsumer per section in that order. addItems hands the
 * same Context and category to each consumer, so each section can append its own summary
 * Preference. Sections that query WorkManager or read files run under FaultBarrier, and
 * WorkManager lookups block on the returned future.
 */
package com.samsung.android.scpm.app.dev;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.KpsConfigurationPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;

class DetailItems extends Items {
    /**
     * The section writers run in list order. The list is filled once per instance, so adding this
     * object to a screen again does not duplicate entries in it.
     */
    List<BiConsumer<Context, PreferenceCategory>> consumers = new ArrayList();

    @Override // com.samsung.android.scpm.app.dev.Items
    public int getTitleResourceId() {
        return 2131886428;
    }

    /**
     * Kinds 0 to 3 select the configuration, certificate, suggestion and EDP sections, and the
     * category shows them in this order.
     */
    public DetailItems() {
        this.consumers.add(new DetailSectionConsumer(this, 0));
        this.consumers.add(new DetailSectionConsumer(this, 1));
        this.consumers.add(new DetailSectionConsumer(this, 2));
        this.consumers.add(new DetailSectionConsumer(this, 3));
    }

    /**
     * These static bridges let DetailSectionConsumer reach the private section writers through an
     * explicit instance.
     */
    public static void applyConfigurationDetails(DetailItems items, Context context, PreferenceCategory preferenceCategory) {
        items.setConfigurationDetails(context, preferenceCategory);
    }

    public static void applyEdpDetails(DetailItems items, Context context, PreferenceCategory preferenceCategory) {
        items.setEdpDetails(context, preferenceCategory);
    }

    /**
     * Static entry point for the configuration summary. It declares the WorkManager future's
     * checked exceptions so the caller must handle them.
     */
    public static void applyConfigurationSummary(Context context, PreferenceCategory preferenceCategory) throws InterruptedException, ExecutionException {
        writeConfigurationSummary(context, preferenceCategory);
    }

    public static void applySuggestionDetails(DetailItems items, Context context, PreferenceCategory preferenceCategory) {
        items.setSuggestionDetails(context, preferenceCategory);
    }

    public static void applyCertificateDetails(DetailItems items, Context context, PreferenceCategory preferenceCategory) {
        items.setCertificateDetails(context, preferenceCategory);
    }

    @Override // com.samsung.android.scpm.app.dev.Items
    public int addItems(Context context, PreferenceCategory preferenceCategory) {
        this.consumers.forEach(consumer -> consumer.accept(context, preferenceCategory));
        // Returns the section count, which is always 4 even if a section added nothing. As a
        // result, Items never adds its empty placeholder for this category.
        return this.consumers.size();
    }

    private void setConfigurationDetails(Context context, PreferenceCategory preferenceCategory) {
        // The configuration section is handed to a ManageActivityTask of kind 2 with the same
        // context and category, and run under FaultBarrier.run.
        FaultBarrier.run(new ManageActivityTask(context, preferenceCategory, 2));
    }

    private void setCertificateDetails(Context context, PreferenceCategory preferenceCategory) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("certificate.preferences", 0);
        // If the keys are missing, revision falls back to -1 and last_retrieve to 0. An empty
        // store therefore shows revision -1 and time 0 formatted in the device locale.
        int i = sharedPreferences.getInt("revision", -1);
        Preference preference = new Preference(context);
        preference.setSummary(String.format("Certificate%n  Last retrieved: %s%n  Revision: %s", DateFormat.getDateTimeInstance().format(new Date(sharedPreferences.getLong("last_retrieve", 0L))), Integer.valueOf(i)));
        preferenceCategory.addPreference(preference);
    }

    private void setSuggestionDetails(final Context context, final PreferenceCategory preferenceCategory) {
        // The lambda wraps a writer that throws checked WorkManager exceptions, so
        // FaultBarrier.run receives them instead of the caller.
        FaultBarrier.run(() -> writeSuggestionSummary(context, preferenceCategory));
    }

    private void writeSuggestionSummary(Context context, PreferenceCategory preferenceCategory) throws ExecutionException, InterruptedException {
        Preference preference = new Preference(context);
        // get() blocks the calling thread until WorkManager answers the tag query.
        List list = (List) WorkManager.getInstance(context).getWorkInfosByTag("SuggestionPopupWorker").get();
        // Only the first WorkInfo's state is shown, and an empty list shows N/A. For example, one
        // enqueued worker gives "Work: ENQUEUED".
        preference.setSummary(String.format("Suggestion%n  Work: %s%n  configuration: %s", list.size() > 0 ? ((WorkInfo) list.get(0)).getState().name() : "N/A", loadConfiguration()));
        preferenceCategory.addPreference(preference);
    }

    private void setEdpDetails(Context context, PreferenceCategory preferenceCategory) {
        String str = KpsConfigurationPreferences.get().lastExported.get();
        // "NONE" means nothing was exported yet, so "-" is shown instead of the stored timestamp.
        // The import line on the next two lines applies the same rule.
        String format = "NONE".equals(str) ? "-" : DateFormat.getDateTimeInstance().format(new Date(KpsConfigurationPreferences.get().lastExportedTime.get().longValue()));
        String str2 = KpsConfigurationPreferences.get().lastImported.get();
        String format2 = "NONE".equals(str2) ? "-" : DateFormat.getDateTimeInstance().format(new Date(KpsConfigurationPreferences.get().lastImportedTime.get().longValue()));
        Preference preference = new Preference(context);
        preference.setSummary(String.format("Edp%n  Last exported: %s at %s%n  Last imported: %s at %s", str, format, str2, format2));
        preferenceCategory.addPreference(preference);
    }

    private String loadConfiguration() {
        // Reads the JSON file under FaultBarrier.get, passing "DEFAULT" as the default result and
        // true as the extra flag. The cast expects a String back.
        return (String) FaultBarrier.get(new DetailConfigurationSupplier(), "DEFAULT", true).obj;
    }

    private static void writeConfigurationSummary(Context context, PreferenceCategory preferenceCategory) throws ExecutionException, InterruptedException {
        Preference preference = new Preference(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("configuration", 0);
        // Both keys default to 0, so an unscheduled worker shows time 0 and "Period: 0 minutes".
        long j = sharedPreferences.getLong("next_schedule_time", 0L);
        int i = sharedPreferences.getInt("next_period", 0);
        // The query blocks until WorkManager answers. An empty result shows N/A, just as in the
        // suggestion section.
        List list = (List) WorkManager.getInstance(context).getWorkInfosByTag("ConfigurationPeriodicWorker").get();
        preference.setSummary(String.format("Configuration%n  Work: %s%n  Schedule: %s%n  Period: %s minutes", list.size() > 0 ? ((WorkInfo) list.get(0)).getState().name() : "N/A", DateFormat.getDateTimeInstance().format(new Date(j)), Integer.valueOf(i)));
        preferenceCategory.addPreference(preference);
    }

    public static String readSuggestionJson() {
        try {
            // The file sits in the app's files directory, and the application context comes from
            // ContextFactory, so no caller context is needed.
            File file = new File(ContextFactory.getApplicationContext().getFilesDir(), "suggestion_configuration.json");
            try (InputStream fileInputStream = new FileInputStream(file)) {
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                byte[] bArr = new byte[fileInputStream.available()];
                fileInputStream.read(bArr);
                return new String(bArr, StandardCharsets.UTF_8);
            }
        } catch (Throwable th) {
            // Any failure, including FileNotFoundException for a missing file, is rethrown
            // unchanged and undeclared to the FaultBarrier.get caller.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
