// Stand-in for the analytics SDK's event log builder (the maker's SDK, not served).
package tracking;

import java.util.HashMap;
import java.util.Map;

public class EventLogBuilder {
    public final Map<String, String> logMap = new HashMap<>();

    public EventLogBuilder set(String key, String value) {
        logMap.put(key, value);
        return this;
    }
}
