/*
 * Read-only view of one request that Network implementations consume: method, URL, indexed
 * headers, body, listeners and an error-handling flag.
 */
package com.samsung.scsp.framework.core.network;

import com.samsung.scsp.framework.core.listeners.NetworkStatusListener;
import com.samsung.scsp.framework.core.listeners.ProgressListener;
import com.samsung.scsp.framework.core.listeners.ResponseListener;

import org.chromium.net.UploadDataProvider;

/** One request to the cloud, as a job built it (see HttpRequestImpl.HttpRequestBuilder). */
public interface HttpRequest {
    enum Method {
        GET, POST, PUT, PATCH, DELETE, HEAD
    }

    String getName();

    Method getMethod();

    String getUrl();

    int getHeaderCount();

    /**
     * Indexes run from 0 to getHeaderCount() - 1, and the key and value at the same index belong
     * together.
     */
    String getHeaderKey(int index);

    String getHeaderValue(int index);

    /** The body: a String, a File or a FileInputStream; null for none. */
    Object getPayload();

    String getContentType();

    /** The body for Cronet, or null for none. */
    UploadDataProvider getUploadDataProvider();

    /** The byte offset of a file body to start sending from. */
    long getRange();

    /** How many bytes of a file body to send; 0 or less sends the rest of the file. */
    long getLength();

    ResponseListener getResponseListener();

    ProgressListener getProgressListener();

    NetworkStatusListener getNetworkStatusListener();

    /** True when a server error is only thrown; false also tells the response listener's onError. */
    boolean isExceptErrorHandle();
}
