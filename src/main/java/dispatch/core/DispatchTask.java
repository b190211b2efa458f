/*
 * Runnable base holding a time in nanoseconds and a TaskContext; both fields are mutable.
 */
package dispatch.core;

import tasks.TaskContext;

public abstract class DispatchTask implements Runnable {
    public long timeNanos;
    public TaskContext taskContext;

    public DispatchTask(long timeNanos, TaskContext taskContext) {
        this.timeNanos = timeNanos;
        this.taskContext = taskContext;
    }
}
