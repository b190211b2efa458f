/*
 * Lets FaultBarrier run one of three lookups, chosen by an index fixed at construction; get
 * dispatches on that index, and any other value throws IllegalArgumentException naming it.
 */
package tasks;

import com.samsung.scsp.error.FaultBarrier;

import scpm.core.RegionPolicy;
import scpm.core.ScaWorkingPoliciesDownloader;
import scpm.core.SepConfig;

/** index picks the value looked up: 26 is whether an enterprise restricts the app, 27 is the SEP category, 28 the working policies held. */
public final class IndexedSupplier implements FaultBarrier.ThrowableSupplier {
    public final int index;

    public IndexedSupplier(int index) {
        this.index = index;
    }

    @Override
    public Object get() throws Exception {
        switch (index) {
            case 26:
                return RegionPolicy.hasGalaxyAiRestriction();
            case 27:
                return SepConfig.getSepCategory();
            case 28:
                return ScaWorkingPoliciesDownloader.read();
            default:
                // An unknown index fails at once instead of returning null, so it cannot be
                // mistaken for an empty answer.
                throw new IllegalArgumentException("index " + index);
        }
    }
}
