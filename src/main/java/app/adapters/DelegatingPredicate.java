package app.adapters;

import android.view.WindowMetrics;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitRule;

import com.samsung.scpm.pdm.e2ee.contract.Group;
import com.samsung.scpm.pdm.suggestion.SuggestionPopupWorker;
import com.samsung.scsp.error.ErrorSupplier;
import com.samsung.scsp.framework.core.util.DeviceUtil;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pdm.devicecontext.DeviceInfo;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Kind selects the test; target must match the type cast for that kind.
 */
public final class DelegatingPredicate implements Predicate {
    public final int kind;
    public final Object target;

    public DelegatingPredicate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Group.Companion) null).invokePredicate((DelegatingFunction) this.target, obj);
            case 1:
                DeviceInfo.Device device = (DeviceInfo.Device) obj;
                // Non-phones and devices without a platform version are rejected before any
                // parsing.
                if (!StringUtil.equals(device.type, "phone") || StringUtil.isEmpty(device.platformVersion)) {
                    return false;
                }
                // platform version "major.minor.patch" must be at least 3.1.0 on another phone model
                String[] split = device.platformVersion.split("\\.");
                // Packs the version into one number, for example "3.1.0" gives 30100 and "3.0.12"
                // gives 30012. This holds only while minor and patch stay below 100. Fewer than
                // three parts or a non-numeric part throws instead of returning false.
                boolean eligible = (Integer.parseInt(split[0]) * 10000 + Integer.parseInt(split[1]) * 100 + Integer.parseInt(split[2])) >= 30100 && !StringUtil.equals(DeviceUtil.getModelCode(), device.modelCode);
                return eligible;
            case 2:
                return EmbeddingAdapter.e((SplitRule) this.target, (WindowMetrics) obj);
            default:
                return ErrorSupplier.matchesEntry((Throwable) this.target, (Map.Entry) obj);
        }
    }
}
