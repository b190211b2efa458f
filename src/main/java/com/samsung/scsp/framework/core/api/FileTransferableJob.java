/*
 * A job whose stream listener writes the downloaded body into a file instead of parsing it. The
 * subclass calls setFilePath for a request before the request is sent. When the body arrives, the
 * listener removes that path, writes the body there and reports progress as complete.
 */
package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.ers.ScspErs;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** A job that downloads its answer into the file set for the request with setFilePath. */
public abstract class FileTransferableJob extends AbstractJob {
    private final String apiPath;
    /**
     * Keys are held weakly, so a request dropped before its body arrives leaves no lasting entry;
     * the synchronized wrapper serializes setFilePath and the listener's remove.
     */
    private final Map<HttpRequest, String> filePaths = Collections.synchronizedMap(new WeakHashMap<>());

    protected FileTransferableJob(HttpRequest.Method method, String name, String apiPath) {
        super(method, name, apiPath);
        this.apiPath = apiPath;
    }

    /** The file server's URL for this job's path; callers append what names the file. */
    public String getFileUrl(SContext scontext) {
        // The base URL is looked up with the account supplier's app id, not SContext's, and
        // apiPath is then appended to it.
        return ScspErs.getBaseUrlOfPath(scontext.getContext(), scontext.getAccountInfoSupplier().getAppId(), apiPath) + apiPath;
    }

    protected void setFilePath(HttpRequest request, String filePath) {
        filePaths.put(request, filePath);
    }

    @Override
    protected Network.StreamListener getStreamListener() {
        return (Network.StreamListener<ByteArrayOutputStream>) (request, headers, body) -> {
            // remove both reads the path and drops the entry, so each stored path serves one
            // download.
            try (FileOutputStream outputStream = new FileOutputStream(filePaths.remove(request))) {
                body.writeTo(outputStream);
            } catch (IOException e) {
                // A write failure becomes a ScspException with rcode 80000000, and the cause is
                // kept.
                throw new ScspException(80000000, "Cannot write the downloaded file: " + e.getMessage(), e);
            }
            if (request.getProgressListener() != null) {
                // The whole body is already in memory, so progress is reported once as done: a
                // 2048-byte body gives onProgress(2048, 2048).
                request.getProgressListener().onProgress(body.size(), body.size());
            }
        };
    }
}
