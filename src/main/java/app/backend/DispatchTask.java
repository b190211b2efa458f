package app.backend;

import com.samsung.scpm.pdm.certificate.CertificateContextHolder;
import com.samsung.scpm.pdm.certificate.CertificatePushExecutor;
import com.samsung.scpm.pdm.certificate.SamsungAccountReceiver;
import com.samsung.scsp.common.DeviceHealthCheckPushExecutorImpl;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.function.Consumer;

/**
 * The certificate part's tasks; {@link #kind} selects which body runs for {@link #payload}. The
 * members that are lambda bodies of libraries and of other parts are in DispatchTaskRoles.java,
 * which stays out of the build.
 */
public final class DispatchTask implements FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final Object payload;

    public DispatchTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Kind 15 handles a certificate push and 16 disables certificates.
        switch (kind) {
            case 15:
                PushVo pushVo = (PushVo) payload;
                String pushType = pushVo.data.get("type").getAsString();
                Consumer consumer = (Consumer) CertificatePushExecutor.executors.get(pushType);
                // A push type with no registered executor is ignored completely.
                if (consumer != null) {
                    // Until a retrieve succeeds the stored data counts as not current, so the
                    // retrieve sends no etag and a failed one is tried again on the next call.
                    CertificateContextHolder.context.preferences.pushHandled.accept(Boolean.FALSE);
                    consumer.accept(pushVo.data);
                    // The health-check executor runs only when the push carried a non-empty
                    // callback URL.
                    if (!StringUtil.isEmpty(pushVo.callbackUrl)) {
                        new DeviceHealthCheckPushExecutorImpl().accept(pushVo);
                    }
                }
                break;
            case 16:
                int defaultCode = SamsungAccountReceiver.DEFAULT_VALUE;
                SamsungAccountReceiver samsungAccountReceiver = (SamsungAccountReceiver) payload;
                // getClass() throws NullPointerException at once when the receiver is null.
                samsungAccountReceiver.getClass();
                CertificateContextHolder.context.reset();
                samsungAccountReceiver.logger.i("[Certificate] Disable Success");
                break;
            default:
                throw new IllegalArgumentException("DispatchTask: no runnable kind " + kind);
        }
    }
}
