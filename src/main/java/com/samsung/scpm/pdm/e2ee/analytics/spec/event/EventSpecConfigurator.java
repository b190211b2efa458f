/*
 * Gathers event spec classes. On configuration, it creates each class in EVENT_SPEC_LIST by
 * reflection and has that instance configure itself against this configurator's spec.
 */
package com.samsung.scpm.pdm.e2ee.analytics.spec.event;

import com.samsung.scpm.pdm.e2ee.analytics.common.SpecCategory;
import com.samsung.scpm.pdm.e2ee.analytics.interfaces.SpecConfigurator;

import java.util.ArrayList;
import java.util.List;

public class EventSpecConfigurator extends SpecConfigurator {

    /**
     * Uses double-brace initialization. Listing a class here is enough to include it, but the
     * class needs a no-argument constructor that Class.newInstance can reach.
     */
    private static final List<Class<? extends SpecConfigurator>> EVENT_SPEC_LIST = new ArrayList<Class<? extends SpecConfigurator>>() {{
        add(E2EE.class);
    }};

    /**
     * Any exception from creating the instance, casting it or configuring it is printed and
     * swallowed, so one failing class does not stop the rest of the list.
     */
    public static void configureSpecClass(EventSpecConfigurator eventSpecConfigurator, Class c) {
        try {
            final SpecConfigurator specConfigurator = (SpecConfigurator) c.newInstance();
            specConfigurator.configSpec(eventSpecConfigurator.getSpec());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SpecCategory getCategory() {
        return SpecCategory.E2EE;
    }

    @Override
    public void handleConfigSpec() {
        EVENT_SPEC_LIST.forEach(c -> configureSpecClass(this, c));
    }
}
