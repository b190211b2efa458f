/*
 * Answers a health check push by posting an empty request to its callback URL on the calling
 * thread. accept logs the category and runs executePush through FaultBarrier, so a network failure
 * or a reply outside 2xx does not reach the caller.
 */
package com.samsung.scsp.common;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

/**
 * The cloud's health check of this device: a push that carries a callback URL, which the device
 * answers to show it is reachable. A push without one is only logged.
 */
public class DeviceHealthCheckPushExecutorImpl implements Consumer<PushVo> {
    private static final Logger logger = Logger.get("DeviceHealthCheckPushExecutor");

    @Override
    public void accept(PushVo pushVo) {
        logger.i(buildMessage(pushVo.category));
        FaultBarrier.run(() -> executePush(pushVo));
    }

    public static String buildMessage(String category) {
        return "health check push: " + category;
    }

    public static void executePush(PushVo pushVo) throws IOException {
        if (StringUtil.isEmpty(pushVo.callbackUrl)) {
            logger.i("no callbackUrl");
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(pushVo.callbackUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // setDoOutput together with a closed, empty output stream sends the POST without a
            // body.
            connection.getOutputStream().close();
            int code = connection.getResponseCode();
            // Integer division keeps the status class: 204 gives 2 and passes, while 404 gives 4
            // and throws.
            if (code / 100 != 2) {
                throw new IOException("health check callback answered " + code);
            }
        } finally {
            // This sits in finally, so the connection is released on a throw too.
            connection.disconnect();
        }
    }
}
