/*
 * Routes each push to every executor added under its category, in the order they were added.
 */
package com.samsung.scsp.common;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The app's feature pushes by category, each handed to the executors added for it. */
public final class PushConsumerManager {
    private static final PushConsumerManager INSTANCE = new PushConsumerManager();
    private final Logger logger = Logger.get("PushConsumerManager");
    private final Map<String, List<Consumer<PushVo>>> consumers = new ConcurrentHashMap<>();

    public static PushConsumerManager getInstance() {
        return INSTANCE;
    }

    public void add(String category, Consumer<PushVo> consumer) {
        // Creates one list per category, once; the same executor added twice runs twice.
        consumers.computeIfAbsent(category, key -> new CopyOnWriteArrayList<>()).add(consumer);
    }

    /** Returns false when no executor takes the push's category. */
    public boolean consume(PushVo pushVo) {
        // A null push or category finds no list and ends in the false branch.
        List<Consumer<PushVo>> list = pushVo == null || pushVo.category == null ? null : consumers.get(pushVo.category);
        if (list == null || list.isEmpty()) {
            logger.e("consume: no consumer for " + (pushVo == null ? null : pushVo.category));
            return false;
        }
        logger.i("consume: " + pushVo.category);
        for (Consumer<PushVo> consumer : new ArrayList<>(list)) {
            // Each executor runs inside FaultBarrier.run, one after another on the calling thread;
            // true only means that some executor was found.
            FaultBarrier.run(() -> consumer.accept(pushVo));
        }
        return true;
    }
}
