/*
 * Turns thrown errors into values. Each method hands its task or supplier to FaultBarrier, which
 * catches whatever is thrown, and wraps the returned Result or Response in j or i, so callers test
 * plain fields instead of catching.
 */
package a.c.b.a;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Response;

/**
 * The cloud framework's fault barrier: runs a task, catches what it throws and hands back the
 * outcome (through the app's FaultBarrier).
 */
public class f {
    public interface a_2 extends FaultBarrier.ThrowableRunnable {
    }

    public interface b_2<T> extends FaultBarrier.ThrowableSupplier<T> {
    }

    /** The value the supplier gave, or defaultValue with the error it met. */
    public static <T> i a(b_2<T> supplier, T defaultValue) {
        Response<T> response = FaultBarrier.get(supplier, defaultValue);
        // response.result fills the success, code and message fields inherited from j, and
        // response.obj becomes i.e.
        return new i(response.result, response.obj);
    }

    /** The outcome of the task. */
    public static j c(a_2 task) {
        return new j(FaultBarrier.run(task));
    }

    /** Runs the task; quiet leaves out the stack trace of what it throws. */
    public static j d(a_2 task, boolean quiet) {
        return new j(FaultBarrier.run(task, quiet));
    }
}
