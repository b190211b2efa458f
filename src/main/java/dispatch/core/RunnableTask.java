/*
 * Wraps a plain Runnable as a DispatchTask, keeping its time and TaskContext alongside it.
 */
package dispatch.core;

import kotlinx.coroutines.DebugStringsKt;

import tasks.TaskContext;

public final class RunnableTask extends DispatchTask {
    public final Runnable block;

    public RunnableTask(Runnable runnable, long j, TaskContext taskContext) {
        super(j, taskContext);
        this.block = runnable;
    }

    @Override
    public final void run() {
        try {
            this.block.run();
        } finally {
            // This runs even when the block throws, and it fails with NullPointerException if
            // taskContext is null.
            this.taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        // For example, this gives Task[Foo@1a2b, 100, ctx]: the block's class, its hex identity,
        // timeNanos and the context.
        return "Task[" + this.block.getClass().getSimpleName() + "@" + DebugStringsKt.getHexAddress(this.block) + ", " + this.timeNanos + ", " + this.taskContext + ']';
    }
}
