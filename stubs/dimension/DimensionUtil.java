// Stand-in for the analytics SDK's custom-dimension check (the maker's SDK, not served).
package dimension;

import android.text.TextUtils;

import com.samsung.context.sdk.samsunganalytics.internal.sender.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionUtil {
    /** Keeps the dimensions that have a name; a missing value is sent empty. */
    public static Map<String, String> toCustomDimensions(Map<String, String> dimensions) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : dimensions.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                b.e("custom dimension without a name dropped");
                continue;
            }
            result.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return result;
    }
}
