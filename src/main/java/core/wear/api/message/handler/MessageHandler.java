/*
 * apply gets the path the message came on and its raw payload.
 */
package core.wear.api.message.handler;

/** Handles the messages a paired watch sends on one path of the wearable data layer. */
public interface MessageHandler {
    void apply(String path, byte[] bytes);
}
