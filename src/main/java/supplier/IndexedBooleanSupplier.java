package supplier;

import java.util.function.BooleanSupplier;

/**
 * A switch of the KMX SDK that SdkContext holds (its debug log switch).
 */
public interface IndexedBooleanSupplier extends BooleanSupplier {
}
