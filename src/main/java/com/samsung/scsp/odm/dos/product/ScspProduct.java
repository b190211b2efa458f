/*
 * Sends two kinds of request to the product server: a POST listing the products of model codes,
 * and a file download. The nested control, API and spec types wire PRODUCT_LIST to its path and
 * response type by annotation. PRODUCT_DOWNLOAD is served by ProductDownloadFileJobImpl, which the
 * API registers. Both requests carry the invoker's app id under REQUESTER_APP_ID. requesterHeader
 * turns that id into the x-sc-requester-app-id header: the list request gets it through the
 * attached header function, and the download job adds it itself while building its request. The
 * download also reads DOWNLOAD_API and FILE_PATH from the parameters.
 */
package com.samsung.scsp.odm.dos.product;

import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiClass;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.api.ApiSpec;
import com.samsung.scsp.framework.core.api.FileTransferableJob;
import com.samsung.scsp.framework.core.api.Post;
import com.samsung.scsp.framework.core.api.Requests;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.decorator.SdkConfig;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.HttpRequestImpl;
import com.samsung.scsp.framework.core.util.StringUtil;

/**
 * The product server's client: lists the products of model codes, and downloads a product's file.
 * The app the request is made for (the invoker) goes in the header x-sc-requester-app-id.
 */
@SdkConfig(name = "com.samsung.scsp.odm.dos.product", version = "1.0.000001")
public class ScspProduct extends AbstractDecorator {
    static final String X_SC_REQUESTER_APP_ID = "x-sc-requester-app-id";
    /**
     * This is a parameter key, not a header name; both list and download put the invoker's app id
     * under it.
     */
    static final String REQUESTER_APP_ID = "REQUESTER_APP_ID";
    /**
     * The parameter keys the download job reads for the file's path on the server and the local
     * target.
     */
    static final String DOWNLOAD_API = "DOWNLOAD_API";
    static final String FILE_PATH = "FILE_PATH";

    public interface ProductApiSpec {
        @Post(value = "/product/v1/products", response = ProductInfo.class)
        String PRODUCT_LIST = "PRODUCT_LIST";
        String PRODUCT_DOWNLOAD = "PRODUCT_DOWNLOAD";
    }

    @ApiClass(ProductApiImpl.class)
    @Requests({ProductApiSpec.PRODUCT_LIST, ProductApiSpec.PRODUCT_DOWNLOAD})
    public static class ProductApiControlImpl extends AbstractApiControl {
        private ProductApiControlImpl() {
        }
    }

    @ApiSpec(ProductApiSpec.class)
    public static class ProductApiImpl extends AbstractApi {
        public ProductApiImpl() {
            // Only PRODUCT_LIST gets a header function. The download job adds the same header
            // inside createRequest.
            attachHeaderFunction(ProductApiSpec.PRODUCT_LIST, ProductApiImpl::requesterHeader);
            addDownload(new ProductDownloadFileJobImpl(HttpRequest.Method.GET, ProductApiSpec.PRODUCT_DOWNLOAD, "/product/v1/files"));
        }

        static Pair<String, String>[] requesterHeader(ApiContext context) {
            String requesterAppId = context.parameters.getAsString(REQUESTER_APP_ID);
            // Returns null, not an empty array, when there is no app id, so createRequest checks
            // for null before using it.
            return StringUtil.isEmpty(requesterAppId) ? null : new Pair[]{new Pair<>(X_SC_REQUESTER_APP_ID, requesterAppId)};
        }
    }

    /** Downloads the file at the file server's URL plus the file's downloadApi into FILE_PATH. */
    static class ProductDownloadFileJobImpl extends FileTransferableJob {
        ProductDownloadFileJobImpl(HttpRequest.Method method, String name, String apiPath) {
            super(method, name, apiPath);
        }

        @Override
        public HttpRequest createRequest(ApiContext context, Listeners listeners) throws ScspException {
            // The URL is plain concatenation of the file server URL and downloadApi: a base "B"
            // and a downloadApi "/x" give "B/x".
            HttpRequestImpl.HttpRequestBuilder builder = getHttpRequestBuilder(context, getFileUrl(context.scontext) + context.parameters.getAsString(DOWNLOAD_API))
                    .responseListener(listeners.responseListener)
                    .progressListener(listeners.progressListener);
            Pair<String, String>[] headers = ProductApiImpl.requesterHeader(context);
            if (headers != null) {
                // requesterHeader returns at most one pair, so only index 0 is read.
                builder.addHeader(headers[0].first, headers[0].second);
            }
            HttpRequest request = builder.build();
            // The target file is attached to the request after it is built.
            setFilePath(request, context.parameters.getAsString(FILE_PATH));
            return request;
        }
    }

    public ScspProduct() {
        super(ProductApiControlImpl.class);
    }

    /** The products of modelCodes; a null invoker asks for no app. */
    public ProductInfo list(String[] modelCodes, Invoker invoker) throws ScspException {
        // Rejected before any request is sent.
        ScspException.throwWhen(modelCodes == null || modelCodes.length == 0, "modelCodes is null or empty.");
        JsonArray codes = new JsonArray();
        // Codes are added as given, and a null element becomes a JSON null in the array.
        for (String modelCode : modelCodes) {
            codes.add(modelCode);
        }
        JsonObject body = new JsonObject();
        body.add("modelCodes", codes);
        // With a null invoker the pair carries a null app id, and requesterHeader then leaves the
        // header out.
        return (ProductInfo) execute(ProductApiSpec.PRODUCT_LIST, body, null, requester(invoker));
    }

    /** Downloads item's file into filePath; true once it is written. A failure is thrown. */
    public boolean download(ProductInfo.Item item, String filePath, Invoker invoker) throws ScspException {
        // The whole chain is checked, item, then file, then downloadApi, so no download starts
        // without a path to fetch.
        ScspException.throwWhen(item == null || item.file == null || StringUtil.isEmpty(item.file.downloadApi), "file to download is empty.");
        ScspException.throwIfEmpty(filePath, "filePath is null or empty.");
        execute(ProductApiSpec.PRODUCT_DOWNLOAD, null, null, requester(invoker),
                new Pair<>(DOWNLOAD_API, item.file.downloadApi), new Pair<>(FILE_PATH, filePath));
        // Returns true whenever execute returns without throwing; the written file is not
        // inspected.
        return true;
    }

    private static Pair<String, Object> requester(Invoker invoker) {
        // The Pair's value type is Object, so a null app id passes through, whether from a null
        // invoker or a null invoker.appId.
        return new Pair<>(REQUESTER_APP_ID, invoker == null ? null : invoker.appId);
    }
}
