/*
 * Keeps a process-wide registry that starts and stops a list of monitors together. start sets a
 * requested flag and queues an async task that registers every monitor once, under the same lock.
 * close clears the flag and unregisters the monitors only if they were started, so a close that
 * runs before the queued task cancels that task. Each register or unregister call is wrapped
 * separately in FaultBarrier.run.
 */
package com.samsung.scsp.common;

import com.samsung.scsp.error.FaultBarrier;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SystemMonitors {
    private static final SystemMonitors instance = new SystemMonitors();

    private final Object lock = new Object();
    private final List<SystemMonitor> systemMonitors = new ArrayList<>();

    /**
     * started records that registration has run; requested records whether the latest call was
     * start or close.
     */
    private boolean started = false;
    private boolean requested = false;

    private SystemMonitors() {
    }

    public static SystemMonitors getInstance() {
        return instance;
    }

    private static void processMonitor(final SystemMonitor systemMonitor, final boolean shouldStart) {
        Objects.requireNonNull(systemMonitor);
        FaultBarrier.run(() -> {
            if (shouldStart) {
                systemMonitor.register();
            } else {
                systemMonitor.unregister();
            }
        });
    }

    public static void startMonitor(final SystemMonitor systemMonitor) {
        processMonitor(systemMonitor, true);
    }

    /**
     * Unregisters the monitor, guarded by FaultBarrier.
     * @param systemMonitor a monitor, not null
     */
    public static void closeMonitor(final SystemMonitor systemMonitor) {
        processMonitor(systemMonitor, false);
    }

    public void add(final SystemMonitor monitor) {
        // A monitor added after the start task has run is not registered until close resets
        // started and start runs again.
        systemMonitors.add(monitor);
    }

    public void close() {
        synchronized (lock) {
            // Calling close() before a start task has run keeps that task from registering.
            requested = false;
            if (started) {
                systemMonitors.forEach(r -> closeMonitor(r));
                started = false;
            }
        }
    }

    public void start() {
        synchronized (lock) {
            requested = true;
            // The task rechecks both flags under the lock, because close or another start may run
            // before it does; if start is called twice in a row, two tasks are queued but only the
            // first one registers.
            UtilityFactory.get().async.accept(() -> {
                synchronized (lock) {
                    if (requested && !started) {
                        systemMonitors.forEach(r -> startMonitor(r));
                        started = true;
                    }
                }
            });
        }
    }


}
