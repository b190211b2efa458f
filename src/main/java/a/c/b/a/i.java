/*
 * Adds the supplier's value to j's success, code and message fields, so one object carries both
 * the outcome and the result.
 */
package a.c.b.a;

import com.samsung.scsp.error.Result;

/**
 * What f gives back for a supplier: the outcome (see j) and in e the value, or the default on
 * failure.
 */
public class i extends j {
    public final Object e;

    i(Result result, Object value) {
        super(result);
        this.e = value;
    }
}
