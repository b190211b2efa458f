/*
 * Runs caller code and turns any throwable into a value instead of letting it propagate. run
 * returns a Result; get returns a Response with the supplied value, or with the given default plus
 * the Result ErrorSupplier builds from the throwable. The shorter overloads print the stack trace,
 * and quiet set to true suppresses it.
 */
package com.samsung.scsp.error;

public class FaultBarrier {
    // interfaces <-----
    public interface ThrowableRunnable {
        void run() throws Exception;
    }

    /**
     * Like ThrowableRunnable, get may throw checked exceptions; get below catches them.
     */
    public interface ThrowableSupplier<T> {
        T get() throws Exception;
    }

    public interface ThrowableFunction<T, R> {
        R apply(T t);
    }
    // interfaces ----->//

    // public static APIs <-----
    public static Result run(FaultBarrier.ThrowableRunnable action) {
        return run(action, false);
    }

    public static Result run(FaultBarrier.ThrowableRunnable action, boolean quiet) {
        try {
            action.run();
            return new Result();
        } catch (Throwable e) {
            if (!quiet) e.printStackTrace();
            return ErrorSupplier.get(e);
        }
    }

    public static <T> Response<T> get(FaultBarrier.ThrowableSupplier<T> action, T defaultValue) {
        return get(action, defaultValue, false);
    }

    public static <T> Response<T> get(
            FaultBarrier.ThrowableSupplier<T> action,
            T defaultValue,
            boolean quiet
    ) {
        try {
            return new Response<>(action.get());
        } catch (Throwable e) {
            if (!quiet) e.printStackTrace();
            return new Response<>(defaultValue, ErrorSupplier.get(e));
        }
    }
    // public static APIs ----->//
}
