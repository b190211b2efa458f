/*
 * Implemented by answer classes; after parsing, ResponsiveJob calls update with the status and the
 * etag header.
 */
package com.samsung.scsp.framework.core.api;

/** An answer that keeps the HTTP status and etag it came with (304 when nothing changed). */
public interface CacheableResponse {
    void update(int status, String etag);
}
