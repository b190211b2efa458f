/*
 * Maps a caught throwable to a Result through converter functions keyed by exception class. The
 * static map starts with one entry copying rcode and rmsg from ScspException, and add registers
 * more or replaces one. get applies the first entry whose class the throwable is an instance of,
 * or falls back to code 0 with a message embedding the throwable.
 */
package com.samsung.scsp.error;

import com.samsung.scsp.framework.core.ScspException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class ErrorSupplier {
    /**
     * HashMap order is unspecified, so when a throwable matches several registered classes, such
     * as a subclass and its parent, which converter wins is not defined.
     */
    private static final Map<Class<?>, Function<Throwable, Result>> ERROR_SUPPLIER_MAP = new HashMap<>();

    static {
        ERROR_SUPPLIER_MAP.put(
                ScspException.class,
                e -> {
                    ScspException se = (ScspException) e;
                    return new Result(se.rcode, se.rmsg);
                }
        );
    }

    public static void add(Class<?> e, Function<Throwable, Result> func) {
        ERROR_SUPPLIER_MAP.put(e, func);
    }

    public static Result get(Throwable e) {
        ResultHolder errorMessage = new ResultHolder(e);
        ERROR_SUPPLIER_MAP.entrySet().stream()
                .filter(ent -> ent.getKey().isInstance(e))
                .findFirst()
                .ifPresent(ent -> {
                    ResultHolder.setResult(errorMessage, ent.getValue().apply(e));
                });
        return ResultHolder.getResult(errorMessage);
    }

    public static class ResultHolder {
        private Result result;

        public ResultHolder(Throwable e) {
            this.result = new Result(0, "Not defined error. There is exception {" + e + "}");
        }

        public static Result getResult(ResultHolder resultHolder) {
            return resultHolder.result;
        }

        public static void setResult(ResultHolder resultHolder, Result result) {
            resultHolder.result = result;
        }
    }
}
