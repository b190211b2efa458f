/*
 * Lets callers block until a fabric-key-ready push arrives or until they are cancelled. One shared
 * handler keeps a queue of latches. Each await call adds a fresh latch and waits on it up to the
 * timeout. handle releases every queued latch when the push comes, and cancel sets a shared flag
 * and releases them too. await returns false only when that flag is set, so a timeout returns true
 * just like a push does.
 */
package com.samsung.scsp.pam.kps.push;

import com.samsung.scsp.common.PushHandler;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.ScspKps;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class KpsFabricKeyReadyPushHandlerFactory {

    public static KpsFabricKeyReadyPushHandler get() {
        return LazyHolder.getInstance();
    }

    public static class LazyHolder {

        /**
         * The push dispatch map registers this same instance, so a push handled there wakes the
         * threads waiting through get().
         */
        private static final KpsFabricKeyReadyPushHandler INSTANCE = new KpsFabricKeyReadyPushHandler();

        private LazyHolder() {
        }

        public static KpsFabricKeyReadyPushHandler getInstance() {
            return INSTANCE;
        }

    }

    public static class KpsFabricKeyReadyPushHandler implements PushHandler<ScspKps> {
        private final AtomicBoolean canceled = new AtomicBoolean(false);
        private final Queue<CountDownLatch> queue = new ConcurrentLinkedQueue<>();

        private KpsFabricKeyReadyPushHandler() {
        }

        @Override
        public boolean handle(ScspKps kps, PushVo req) {
            // Counting down a latch that is already released does nothing, so it is harmless to
            // release every latch left in the queue again.
            for (CountDownLatch countDownLatch : queue) {
                countDownLatch.countDown();
            }
            return true;
        }

        private static void awaitLatch(CountDownLatch countDownLatch, long timeout, TimeUnit unit) throws InterruptedException {
            countDownLatch.await(timeout, unit);
        }

        public boolean await(long timeout, TimeUnit unit) {
            // Clearing the flag first means a cancel made before this call has no effect, and only
            // a cancel during the wait makes this call return false.
            canceled.set(false);
            CountDownLatch countDownLatch = new CountDownLatch(1);
            queue.add(countDownLatch);
            // The latch's own await result is discarded, so a timeout and a release look the same
            // here. The lambda may throw InterruptedException, which FaultBarrier.run accepts.
            FaultBarrier.run(() -> awaitLatch(countDownLatch, timeout, unit));
            return !canceled.get();
        }

        public void cancel() {
            canceled.set(true);
            for (CountDownLatch countDownLatch : queue) {
                countDownLatch.countDown();
            }
        }
    }
}
