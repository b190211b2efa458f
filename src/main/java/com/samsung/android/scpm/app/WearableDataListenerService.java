/*
 * Receives Wearable Data Layer messages and routes each one by its path to a MessageHandler from
 * the shared MessageHandlerRegistry; a path with no registered handler is logged and ignored.
 */
package com.samsung.android.scpm.app;

import core.wear.api.message.handler.MessageHandler;
import core.wear.api.message.handler.MessageHandlerRegistry;
import com.samsung.scsp.error.Logger;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearableDataListenerService extends WearableListenerService {
    private static final Logger logger = Logger.get("WearableDataListenerService");

    void apply(String path, byte[] bytes) {
        logger.d(() -> path);

        MessageHandler wear = MessageHandlerRegistry.getInstance().handlers.get(path);
        if (wear != null) wear.apply(path, bytes);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        byte[] data = messageEvent.getData();
        String path = messageEvent.getPath();
        logger.i("onMessageReceived : " + path);
        // The text form is built only for the debug log; the handler gets the raw bytes.
        String message = new String(data);
        logger.d(() -> "test path : " + path + ", message : " + message);
        apply(path, data);
    }
}
