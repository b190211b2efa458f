/*
 * Base for classes that fill a WritableSpec. configSpec stores the target spec and then calls the
 * subclass's handleConfigSpec. The dialog, event, notification and status helpers forward to that
 * spec, tagged with getCategory(). Because spec is set only in configSpec, these helpers work only
 * during or after that call; before it, spec is null and forwarding throws NullPointerException.
 */
package com.samsung.scpm.pdm.e2ee.analytics.interfaces;

import android.util.Pair;

import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants;
import com.samsung.scpm.pdm.e2ee.analytics.common.SpecCategory;

import java.util.function.Consumer;

public abstract class SpecConfigurator {
    private WritableSpec spec;

    /**
     * The spec must be assigned before handleConfigSpec runs, because the subclass's registration
     * calls read it.
     */
    public void configSpec(WritableSpec specification) {
        this.spec = specification;
        this.handleConfigSpec();
    }

    public abstract SpecCategory getCategory();

    public abstract void handleConfigSpec();

    /**
     * onCancel and onOk are the two fixed dialog slots; any further actions follow in events.
     */
    public void dialog(AnalyticsConstants.SubScreen subScreen, AnalyticsConstants.DialogEvent onCancel, AnalyticsConstants.DialogEvent onOk, AnalyticsConstants.DialogEvent ...events) {
        this.spec.dialog(getCategory(), subScreen, onCancel, onOk, events);
    }

    /**
     * Gives the callback a new EventRegister bound to this category, spec and screen, so it can
     * register several events for one screen without passing the screen each time.
     */
    public void event(final AnalyticsConstants.Screen screen, Consumer<EventRegister> fun) {
        fun.accept(new EventRegister(this.getCategory(), this.spec, screen));
    }

    public WritableSpec getSpec() {
        return this.spec;
    }

    public void notification(AnalyticsConstants.Notification notification) {
        this.spec.notification(this.getCategory(), notification);
    }

    public void status(AnalyticsConstants.Status status) {
        this.spec.status(this.getCategory(), status);
    }

    /**
     * Carries category, spec and screen for one event() callback; every event registered through
     * it goes to that screen.
     */
    public static class EventRegister {
        private SpecCategory specCategory;
        private WritableSpec spec;
        private AnalyticsConstants.Screen screen;

        public EventRegister(SpecCategory specCategory, WritableSpec spec, AnalyticsConstants.Screen screen) {
            this.specCategory = specCategory;
            this.spec = spec;
            this.screen = screen;
        }
        
        public void event(AnalyticsConstants.Event event) {
            // Registers the event with no details, no values and no custom dimensions.
            this.spec.event(specCategory, screen, event, false, false);
        }

        public void event(AnalyticsConstants.Event event, boolean hasDetails, boolean hasValues, Pair<String, AnalyticsConstants.CustomDimensionType>... customDefinitions) {
            this.spec.event(specCategory, screen, event, hasDetails, hasValues, customDefinitions);
        }

        /**
         * Uses the screen passed here, not the register's own screen, and records that screen
         * without any event.
         */
        public void onlyScreenLogging(AnalyticsConstants.Screen screen) {
            this.spec.event(specCategory, screen);
        }
    }
}
