// Stand-in for the analytics SDK's registration of the app's status preferences (the maker's
// SDK, not served): the keys listed per preference file are the ones sent as status logs.
package preference;

import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.internal.t_2;

public class PreferenceRegisterTask implements Runnable {
    private final t_2 trackerCore;
    private final Map<String, Set<String>> preferences;

    public PreferenceRegisterTask(t_2 trackerCore, Map<String, Set<String>> preferences, int kind) {
        this.trackerCore = trackerCore;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        trackerCore.registerPreferences(preferences);
    }
}
