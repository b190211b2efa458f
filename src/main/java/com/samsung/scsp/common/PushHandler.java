/*
 * Generic over the client type, so each feature's handler receives its own client together with
 * the push.
 */
package com.samsung.scsp.common;

/** Handles one push for a feature's client; true when the push was taken. */
public interface PushHandler<T> {
    boolean handle(T client, PushVo pushVo);
}
