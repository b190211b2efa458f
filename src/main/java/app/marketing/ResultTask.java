/*
 * Runs one deferred logging call: for kind 3 it writes the Result in first, as text, under the
 * metadata string in second, and any other kind throws when run.
 */
package app.marketing;

import com.samsung.scsp.error.Result;

import scpm.core.DiagMonWrapper;

/**
 * Kind 3: writes a reported result to the diagnostic log under its metadata.
 */
public final class ResultTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                // String.valueOf prints a null result as null instead of throwing.
                DiagMonWrapper.writeLog((String) second, String.valueOf((Result) first));
                return;
            default:
                throw new IllegalArgumentException("ResultTask: no kind " + kind);
        }
    }
}
