/*
 * Builds analytics id and name tables at construction by running EventSpecConfigurator against
 * itself through the WritableSpec methods, then answers lookups through AnalyticsSpec. Each
 * registration creates an (id, name) Pair, appends it to a per-kind list and indexes it in a map.
 * The same Pair instance is also the key in the category, screen and attribute maps, which joins
 * those tables. Getters hand out the internal lists and maps themselves, and the id lookups return
 * null when nothing matches.
 */
package com.samsung.scpm.pdm.e2ee.analytics.spec;

import android.text.TextUtils;
import android.util.Pair;

import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsConstants;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsSpec;
import com.samsung.scpm.pdm.e2ee.analytics.common.EventAttrs;
import com.samsung.scpm.pdm.e2ee.analytics.common.SpecCategory;
import com.samsung.scpm.pdm.e2ee.analytics.interfaces.WritableSpec;
import com.samsung.scpm.pdm.e2ee.analytics.spec.event.EventSpecConfigurator;
import com.samsung.scsp.error.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SCloudAnalyticsSpec implements AnalyticsSpec, WritableSpec {
    private static final String SA_PUBLIC_VERSION = "14.0";
    /**
     * Joins name parts; for example, "Main" and "Click" become "Main#Click".
     */
    private static final String DELIMETER = "#";
    private static final String TRACKING_ID = "TRACKING_ID_PLACEHOLDER";
    private Logger logger = Logger.get("SCAAnalyticsSpec");

    /**
     * Per-kind lists in registration order. They may hold repeats when the same entry is
     * registered twice without a guard.
     */
    private final List<Pair<String, String>> screenSpec = new ArrayList<>();
    private final List<Pair<String, String>> eventSpec = new ArrayList<>();
    private final List<Pair<String, String>> notiSpec = new ArrayList<>();
    private final List<Pair<String, String>> dialogSpec = new ArrayList<>();
    private final List<Pair<String, String>> statusSpec = new ArrayList<>();
    
    /**<p>screenId, screenName</p>*/
    private final Map<String, Pair<String, String>> screenIdSpecMap = new HashMap<>();
    /**<p>eventId, eventName</p>*/
    private final Map<String, Pair<String, String>> eventIdSpecMap = new HashMap<>();
    /**<p>dialogEventName, eventId, eventName</p>*/
    private final Map<String, Pair<String, String>> dialogEventNameSpecMap = new HashMap<>();
    private final Map<Pair<Integer, Integer>, Pair<String, String>> notiActionSpecMap = new HashMap<>();
    /**<p>statusId, statusId, statusName</p>*/
    private final Map<String, Pair<String, String>> statusIdSpecMap = new HashMap<>();

    // references
    private final List<AnalyticsConstants.Screen> screenReferences = new ArrayList<>();
    private final List<AnalyticsConstants.Event> eventReferences = new ArrayList<>();
    private final List<AnalyticsConstants.Notification> notiReferences = new ArrayList<>();
    private final List<AnalyticsConstants.Status> statusReferences = new ArrayList<>();
    private final List<AnalyticsConstants.SubScreen> subScreenReferences = new ArrayList<>();
    /**
     * Keyed by the registered Pair. Pair equality compares both members, so an equal id and name
     * finds the entry.
     */
    private final Map<Pair<String, String>, AnalyticsConstants.Screen> specScreenMap = new HashMap<>();
    private final Map<Pair<String, String>, SpecCategory> specCategoryMap = new HashMap<>();
    private final Map<Pair<String, String>, EventAttrs> specAttrsMap = new HashMap<>();

    /**
     * Field initializers have already run at this point, so the configurator's callbacks into this
     * object find every list and map ready. The spec is complete once the constructor returns.
     */
    public SCloudAnalyticsSpec() {
        this.initializeSpec();
    }

    /**
     * Registers one dialog action. Its id is the sub-screen id followed by n zero-padded to four
     * digits, so n 2 appends "0002". Its name is subScreenName#actionName. The value argument is
     * the generic slot (Cancel or Ok, or the action itself).
     */
    private void addDialogEvent(SpecCategory category, AnalyticsConstants.SubScreen subScreen, AnalyticsConstants.DialogEvent dialogEvent, AnalyticsConstants.DialogEvent value, int n) {
        String eventId = String.format(Locale.getDefault(), "%s%04d", subScreen.getId(), n);
        String eventName = getRawSpecEventName(subScreen.getScreenName(), dialogEvent.name());
        Pair<String, String> pair = new Pair<>(eventId, eventName);

        this.dialogSpec.add(pair);
        this.dialogEventNameSpecMap.put(eventName, pair);
        // Dialog ids share eventIdSpecMap with screen events and notifications, so an equal id
        // replaces the earlier map entry.
        this.eventIdSpecMap.put(eventId, pair);
        this.addEventAttrs(pair, false, false);
        this.setSpecCategory(pair, category);
        // When a specific action fills the Cancel or Ok slot, its generic name also maps to this
        // pair, so a lookup by either name resolves to the same id.
        if (dialogEvent != value) {
            this.dialogEventNameSpecMap.put(getRawSpecEventName(subScreen.getScreenName(), value.name()), pair);
        }
    }

    /**
     * Composite id is screen id + SubScreen.None id + event id, and the name is
     * screenName#eventName. Registering an event also registers its screen once. A repeated screen
     * and event pair is appended again to eventSpec and eventReferences, while the map keeps one
     * entry.
     */
    private Pair<String, String> addEvent(SpecCategory specCategory, AnalyticsConstants.Screen screen, AnalyticsConstants.Event event) {
        String eventId = getScreenEventId(screen, event);
        String eventName = getRawSpecEventName(screen.getScreenName(), event.getEventName());
        Pair<String, String> pair = new Pair<>(eventId, eventName);

        this.eventSpec.add(pair);
        this.eventIdSpecMap.put(eventId, pair);

        this.eventReferences.add(event);

        this.addScreen(specCategory, screen);
        this.setSpecScreen(pair, screen);
        this.setSpecCategory(pair, specCategory);

        return pair;
    }

    /**
     * Replaces any earlier attributes stored for an equal pair.
     */
    private void addEventAttrs(Pair<String, String> spec, boolean hasDetails, boolean hasValues, Pair<String, AnalyticsConstants.CustomDimensionType>... customDimensions) {
        this.specAttrsMap.put(spec, new EventAttrs(hasDetails, hasValues, customDimensions));
    }

    private void addNotification(SpecCategory specCategory, AnalyticsConstants.Notification noti) {
        // Skips a notification whose event id is already in eventIdSpecMap, whether it came from a
        // notification, an event or a dialog, so the first registration wins and nothing is
        // appended.
        if (!this.eventIdSpecMap.containsKey(noti.getEventId())) {
            Pair<String, String> pair = new Pair<>(noti.getEventId(), noti.getEventName());
            this.notiSpec.add(pair);
            this.eventIdSpecMap.put(pair.first, pair);
            this.addEventAttrs(pair, false, false);
            this.notiReferences.add(noti);
            this.setSpecCategory(pair, specCategory);
        }
    }

    private void addScreen(SpecCategory category, AnalyticsConstants.Screen screen) {
        // Screens are registered once per id; a repeat keeps the first name and category.
        if (!this.screenIdSpecMap.containsKey(screen.getId())) {
            Pair<String, String> pair = new Pair<>(screen.getId(), screen.getScreenName());
            this.screenSpec.add(pair);
            this.screenIdSpecMap.put(screen.getId(), pair);
            this.screenReferences.add(screen);
            this.setSpecCategory(pair, category);
        }
    }

    private String getRawSpecEventName(String ...delimetered) {
        return TextUtils.join(DELIMETER, delimetered);
    }

    private String getScreenEventId(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event) {
        // Plain concatenation with no delimiter; getEventId rebuilds exactly this key.
        return screen.getId() + AnalyticsConstants.SubScreen.None.getId() + event.getId();
    }

    private void initializeSpec() {
        new EventSpecConfigurator().configSpec(this);
    }

    private void setSpecCategory(Pair<String, String> pair, SpecCategory category) {
        this.specCategoryMap.put(pair, category);
    }

    private void setSpecScreen(Pair<String, String> spec, AnalyticsConstants.Screen screen) {
        this.specScreenMap.put(spec, screen);
    }
    
    // Spec API
    @Override
    public void dialog(SpecCategory category, AnalyticsConstants.SubScreen subScreen, AnalyticsConstants.DialogEvent onCancel, AnalyticsConstants.DialogEvent onOk, AnalyticsConstants.DialogEvent ...events) {
        // n counts numbered actions. onCancel gets 1 when present. onOk gets the next number, or 0
        // when it is null. Extra actions continue from n, so cancel, ok and two extras get 1, 2,
        // 3, 4, while ok alone with one extra gets 1, 2.
        int n = 0; 
        
        int n2 = onCancel != null ? ++n : n;
        int n3 = onOk != null ? ++n : 0;
        
        // A zero number means the slot was null, so nothing is registered for it.
        if (n2 != 0) {
            this.addDialogEvent(category, subScreen, onCancel, AnalyticsConstants.DialogEvent.Cancel, n2);
        }
        
        if (n3 != 0) {
            this.addDialogEvent(category, subScreen, onOk, AnalyticsConstants.DialogEvent.Ok, n3);
        }
        
        if (events != null && events.length > 0) {
            for (AnalyticsConstants.DialogEvent event : events) {
                // Extra actions pass themselves as the generic value, so no alias is added.
                this.addDialogEvent(category, subScreen, event, event, ++n);
            }
        }
        
        // The sub-screen is recorded even when no action was given, and again on each call.
        this.subScreenReferences.add(subScreen);
    }

    @Override
    public void event(SpecCategory category, AnalyticsConstants.Screen screen, AnalyticsConstants.Event event, boolean hasDetails, boolean hasValues, Pair<String, AnalyticsConstants.CustomDimensionType>... customDimensions) {
        Pair<String, String> pair = this.addEvent(category, screen, event);
        // Attributes are stored after addEvent returns so they are keyed on the same pair
        // instance.
        this.addEventAttrs(pair, hasDetails, hasValues, customDimensions);
    }

    @Override
    public void event(SpecCategory category, AnalyticsConstants.Screen screen) {
        this.addScreen(category, screen);
    }

    @Override
    public String getDialogEventId(AnalyticsConstants.Screen screen, AnalyticsConstants.SubScreen subScreen, AnalyticsConstants.DialogEvent dialogEvent) {
        String ret = null;

        if (subScreen != null && dialogEvent != null) {
            String eventName = getRawSpecEventName(subScreen.getScreenName(), dialogEvent.name());
            Pair<String, String> pair = this.dialogEventNameSpecMap.get(eventName);

            if (pair != null) {
                ret = AnalyticsConstants.Screen.None.getId() + pair.first;
            } else {
                logger.i("getDialogEventId: no mapping dialog action for - " + subScreen + "," + dialogEvent);
            }
        }
        return ret;
    }

    @Override
    public List<Pair<String, String>> getDialogSpec() {
        return this.dialogSpec;
    }

    @Override
    public String getEventId(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event) {
        String ret = null;

        if (screen != null && event != null) {
            // Finds only ids built by addEvent; the returned id equals the key that was looked up.
            Pair<String, String> pair = this.eventIdSpecMap.get(getScreenEventId(screen, event));
            if (pair != null) {
                ret = pair.first;
            } else {
                logger.i("getEventId: spec is not defined for - " + screen + "," + event);
            }
        }

        return ret;
    }

    @Override
    public List<AnalyticsConstants.Event> getEventReferences() {
        return this.eventReferences;
    }

    @Override
    public List<Pair<String, String>> getEventSpec() {
        return this.eventSpec;
    }

    @Override
    public String getNotiEventId(AnalyticsConstants.Notification noti) {
        String ret = null;

        if (noti != null) {
            // Also succeeds when noti's event id was registered by an event or a dialog, because
            // all three kinds share this map.
            Pair<String, String> pair = this.eventIdSpecMap.get(noti.getEventId());
            if (pair != null) {
                ret = pair.first;
            } else {
                logger.i("getNotiEventId: spec is not defined for - " + noti);
            }
        }
        return ret;
    }

    @Override
    public String getNotiEventId(int err, int kind) {
        String ret = null;
        Pair<Integer, Integer> key = new Pair<>(err, kind);

        Pair<String, String> pair = notiActionSpecMap.get(key);
        if (pair != null) {
            ret = pair.first;
        } else {
            logger.i("getNotiEventId: no mapping notification action for - " + err + "," + kind);
        }

        return ret;
    }

    @Override
    public List<AnalyticsConstants.Notification> getNotiReferences() {
        return this.notiReferences;
    }

    @Override
    public List<Pair<String, String>> getNotiSpec() {
        return this.notiSpec;
    }

    @Override
    public String getScreenId(AnalyticsConstants.Screen screen) {
        String ret = null;

        if (screen != null) {
            // Unlike the other lookups, this one returns null without logging when the screen is
            // unknown.
            Pair<String, String> pair = this.screenIdSpecMap.get(screen.getId());
            if (pair != null) {
                ret = pair.first;
            }
        }

        return ret;
    }

    @Override
    public List<AnalyticsConstants.Screen> getScreenReferences() {
        return this.screenReferences;
    }

    @Override
    public List<Pair<String, String>> getScreenSpec() {
        return this.screenSpec;
    }

    @Override
    public Map<Pair<String, String>, EventAttrs> getSpecAttrsMap() {
        return specAttrsMap;
    }

    @Override
    public Map<Pair<String, String>, SpecCategory> getSpecCategoryMap() {
        return specCategoryMap;
    }

    @Override
    public Map<Pair<String, String>, AnalyticsConstants.Screen> getSpecScreenMap() {
        return specScreenMap;
    }

    @Override
    public String getStatusId(AnalyticsConstants.Status status) {
        String ret = null;

        if (status != null) {
            Pair<String, String> pair = this.statusIdSpecMap.get(status.getId());
            if (pair != null) {
                ret = pair.first;
            } else {
                logger.i("getStatusId: spec is not defined for - " + status);
            }
        }
        return ret;
    }

    @Override
    public List<AnalyticsConstants.Status> getStatusReferences() {
        return this.statusReferences;
    }

    @Override
    public List<Pair<String, String>> getStatusSpec() {
        return this.statusSpec;
    }

    @Override
    public List<AnalyticsConstants.SubScreen> getSubScreenReferences() {
        return this.subScreenReferences;
    }

    @Override
    public String getTrackingId() {
        return TRACKING_ID;
    }

    @Override
    public String getVersion() {
        return SA_PUBLIC_VERSION;
    }

    @Override
    public void notification(SpecCategory category, AnalyticsConstants.Notification noti) {
        addNotification(category, noti);
    }

    @Override
    public void status(SpecCategory category, AnalyticsConstants.Status status) {
        // There is no duplicate check here: registering the same status twice appends it twice,
        // and the map keeps the later pair.
        Pair<String, String> pair = new Pair<>(status.getId(), status.getStatusName());
        this.statusSpec.add(pair);
        this.statusIdSpecMap.put(status.getId(), pair);
        this.statusReferences.add(status);
        this.setSpecCategory(pair, category);
    }
}
