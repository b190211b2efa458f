/*
 * Base class for content responses. status and etag are set through CacheableResponse.update and
 * are transient, so Gson neither reads nor writes them. Only requestAfter comes from the response
 * body.
 */
package com.samsung.scsp.odm.dos.common;

import com.samsung.scsp.framework.core.api.CacheableResponse;

/**
 * What the content server answers about a content: its etag (unchanged when status is 304) and
 * the hours after which to ask again.
 */
public class OdmDosVo implements CacheableResponse {
    public transient int status;
    public transient String etag;
    public long requestAfter;

    @Override
    public void update(int status, String etag) {
        this.status = status;
        this.etag = etag;
    }
}
