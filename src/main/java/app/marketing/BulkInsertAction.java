package app.marketing;

import scpm.core.DiagMonWrapper;

/**
 * kind selects the task: 1 reports an error (first: the Throwable, second: the feature, third: the
 * error name) to the diagnostic log.
 */
public final class BulkInsertAction implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public final Object third;

    public BulkInsertAction(Object first, Object second, int kind, Object third) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                Throwable t = (Throwable) first;
                DiagMonWrapper.writeLog((String) second, third + ": " + t);
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
