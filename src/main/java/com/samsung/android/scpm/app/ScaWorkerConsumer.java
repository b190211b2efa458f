/*
 * Adapts ScaWorkersEnabler.runIfNoPendingWork to a BiConsumer that takes a String tag and then a
 * Runnable. The two arguments are passed on in reverse order.
 */
package com.samsung.android.scpm.app;

import java.util.function.BiConsumer;

public final class ScaWorkerConsumer implements BiConsumer {
    public ScaWorkerConsumer() {
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        String str = (String) obj;
        ScaWorkersEnabler.runIfNoPendingWork((Runnable) obj2, str);
    }
}
