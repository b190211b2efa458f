/*
 * Wraps ScspProduct calls in FaultBarrier and gives each call a fallback value: false for download
 * and an empty ProductInfo for fetch.
 */
package com.samsung.android.scpm.product;

import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.odm.dos.product.ProductInfo;
import com.samsung.scsp.odm.dos.product.ScspProduct;

class ProductApi {
    private static final Logger logger = Logger.get("ProductApi");
    private ScspProduct product;

    public ProductApi() {
        // The ScspProduct is built inside the barrier, so if construction throws, the field stays
        // null.
        FaultBarrier.get(() -> this.product = new ScspProduct(), null);
        logger.i("ScspProduct");
    }

    public boolean download(ProductInfo.Item file, String mFilePath, String appId, String token, String requestId) {
        logger.i("downloadProduct");
        // Each call builds a fresh Invoker from appId, token and requestId.
        return (Boolean) FaultBarrier.get(() -> this.product.download(file, mFilePath, new Invoker(appId, token, requestId)), Boolean.FALSE).obj;
    }

    public ProductInfo fetch(String[] modelCodes, String appId, String token, String requestId) {
        return (ProductInfo) FaultBarrier.get(() -> this.product.list(modelCodes, new Invoker(appId, token, requestId)), new ProductInfo()).obj;
    }
}
