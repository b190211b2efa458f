/*
 * One registry is built eagerly, and its map starts with a WearableRequestHandler under
 * WearableRequestHandler.PATH. The map is a public ConcurrentHashMap, so it takes reads and
 * additions from several threads, but no null keys or values.
 */
package core.wear.api.message.handler;

import com.samsung.android.scpm.wearable.WearableRequestHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The handlers of the watch's messages, by the exact path they come on. */
public class MessageHandlerRegistry {
    private static final MessageHandlerRegistry INSTANCE = new MessageHandlerRegistry();
    public final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();

    private MessageHandlerRegistry() {
        handlers.put(WearableRequestHandler.PATH, new WearableRequestHandler());
    }

    public static MessageHandlerRegistry getInstance() {
        return INSTANCE;
    }
}
