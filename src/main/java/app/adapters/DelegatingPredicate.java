package app.adapters;

import com.samsung.scsp.framework.core.util.DeviceUtil;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.pdm.devicecontext.DeviceInfo;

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
        // Kinds 0 (the e2ee screens' group), 2 (the split-screen rule) and 3 (an error's entry) come
        // with the parts that hold their classes; nothing in the build asks for them yet.
        switch (this.kind) {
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
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
