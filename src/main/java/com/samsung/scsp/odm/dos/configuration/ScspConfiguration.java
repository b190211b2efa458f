/*
 * Fetches a content from the content server in two requests. First a GET by content key is sent
 * with the etag held; then, unless the server answers 304, the file is downloaded. The nested
 * types bind GET_CONTENT to its path and to ContentInfo by annotation. DOWNLOAD_CONTENT has no
 * annotated path; it is served by the download job the API registers and is given the download
 * path and target file as parameters.
 */
package com.samsung.scsp.odm.dos.configuration;

import android.util.Pair;

import com.samsung.scsp.framework.configuration.api.constant.ConfigurationApiContract;
import com.samsung.scsp.framework.configuration.api.job.PolicyDownloadFileJobImpl;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiClass;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.ApiSpec;
import com.samsung.scsp.framework.core.api.Get;
import com.samsung.scsp.framework.core.api.Requests;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.decorator.SdkConfig;
import com.samsung.scsp.framework.core.listeners.ListenersHolder;
import com.samsung.scsp.framework.core.network.HttpRequest;

import lombok.SneakyThrows;

/**
 * The content server's client: a content (such as the working policies) is looked up by its key
 * with the etag of the copy held, and its file is downloaded only when it changed.
 */
@SdkConfig(name = "com.samsung.scsp.odm.dos", version = "1.0.000001")
public class ScspConfiguration extends AbstractDecorator {
    @ApiClass(ContentApiImpl.class)
    @Requests({ContentApiSpec.GET_CONTENT, ContentApiSpec.DOWNLOAD_CONTENT})
    public static class ContentApiControlImpl extends AbstractApiControl {
        private ContentApiControlImpl() {
        }
    }

    @ApiSpec(ContentApiSpec.class)
    public static class ContentApiImpl extends AbstractApi {
        public ContentApiImpl() {
            // DOWNLOAD_CONTENT is bound here rather than by an annotation in the spec.
            addDownload(new PolicyDownloadFileJobImpl(HttpRequest.Method.GET, ContentApiSpec.DOWNLOAD_CONTENT, "/policy/v1/contents"));
        }
    }

    public interface ContentApiSpec {
        @Get(value = "/policy/v1/contents/{contentKey}", response = ContentInfo.class)
        String GET_CONTENT = "GET_CONTENT";
        String DOWNLOAD_CONTENT = "DOWNLOAD_CONTENT";
    }

    public ScspConfiguration() {
        super(ContentApiControlImpl.class);
    }

    /**
     * Looks contentKey up with etag (may be null) and, unless it is unchanged (304), downloads its
     * file into path.
     */
    @SneakyThrows
    public ContentInfo download(String contentKey, String etag, String path) {
        // Both checks run before any network call.
        ScspException.throwIfEmpty(contentKey, "contentKey is null or empty.");
        ScspException.throwIfEmpty(path, "path is null or empty.");
        // The etag is the third execute argument, and the contentKey pair is named to match the
        // {contentKey} placeholder in the GET path.
        ContentInfo info = (ContentInfo) execute(ContentApiSpec.GET_CONTENT, null, etag, new Pair<>("contentKey", contentKey));
        // A 304 means the held copy is current, so nothing is downloaded and path is untouched.
        // Any other status, such as 200 with a new etag, leads to the download.
        if (info.status != 304) {
            // The download bypasses execute and builds its own ApiContext on the same holder, so
            // its parameters are set by hand here.
            ApiContext context = ApiContext.create(scontextHolder, ContentApiSpec.DOWNLOAD_CONTENT);
            context.parameters.put(ConfigurationApiContract.Parameter.DOWNLOAD_API, info.downloadApi);
            context.parameters.put(ConfigurationApiContract.Parameter.FILE_PATH, path);
            // Each download gets a fresh set of listeners.
            apiControl.execute(context, ListenersHolder.create().getListeners());
        }
        // The result is returned in both cases, so the caller can check status to tell whether
        // path was written.
        return info;
    }
}
