/*
 * Acquires or releases the push-executor wake lock kept in a WakeLockManager: action 0 acquires,
 * and any other action releases.
 */
package scpm.core;

import android.os.PowerManager;

import com.samsung.scsp.error.FaultBarrier;

public final class WakeLockTask implements FaultBarrier.ThrowableRunnable {
    public final int action;
    public final WakeLockManager manager;

    public WakeLockTask(WakeLockManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                WakeLockManager wakeLockManager = this.manager;
                // Level 1 is PowerManager.PARTIAL_WAKE_LOCK; the 60-second timeout frees it even
                // if no release runs, and a second acquire replaces the stored entry, leaving the
                // earlier lock to that timeout.
                PowerManager.WakeLock lock = wakeLockManager.powerManager.newWakeLock(1, "SCA:KpsPushExecutorImpl");
                lock.acquire(60000L);
                wakeLockManager.logger.i("acquire: KpsPushExecutorImpl");
                wakeLockManager.wakeLocks.put("KpsPushExecutorImpl", lock);
                return;
            }
            default: {
                WakeLockManager wakeLockManager = this.manager;
                PowerManager.WakeLock lock = (PowerManager.WakeLock) wakeLockManager.wakeLocks.get("KpsPushExecutorImpl");
                // The isHeld check skips locks that already timed out, since releasing an unheld
                // wake lock throws.
                if (lock != null && lock.isHeld()) {
                    lock.release();
                    wakeLockManager.logger.i("release: KpsPushExecutorImpl");
                }
                return;
            }
        }
    }
}
