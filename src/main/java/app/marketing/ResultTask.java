package app.marketing;

import com.samsung.scsp.error.Result;

import scpm.core.DiagMonWrapper;

/** kind selects the task: 3 reports a failed result of a feature to the diagnostic log. */
public final class ResultTask implements Runnable {
    public final int kind;
    public final Result result;
    public final String metadata;

    public ResultTask(int kind, Result result, String metadata) {
        this.kind = kind;
        this.result = result;
        this.metadata = metadata;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                DiagMonWrapper.writeLog(metadata, result.toString());
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
