/*
 * Copies the three fields of a FaultBarrier Result into final fields at construction, so the
 * outcome cannot change after f returns it.
 */
package a.c.b.a;

import com.samsung.scsp.error.Result;

/**
 * What f gives back for a task: a tells success, c and d are the result code and message.
 */
public class j {
    public final boolean a;
    public final int c;
    public final String d;

    j(Result result) {
        this.a = result.success;
        this.c = result.rcode;
        this.d = result.rmsg;
    }
}
