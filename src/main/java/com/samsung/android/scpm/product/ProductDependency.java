/*
 * Registers the product feature with the shared DependencyFactory when run() is called: register
 * and unregister as call-when handlers, initialize, getLastError, requestPki, requestCallBackPki
 * and getPki as call methods under the product/ prefix, and ProductFileFunction as the file opener
 * for product.
 */
package com.samsung.android.scpm.product;

import com.samsung.scsp.common.DependencyFactory;

public class ProductDependency implements Runnable {
    public void run() {
        DependencyFactory dependency = DependencyFactory.get();

        dependency.addCallWhenMethod("product/register", new ProductWhenRegister());
        dependency.addCallWhenMethod("product/unregister", new ProductWhenUnregister());
        dependency.addCallMethod("product/initialize", new Initialize());
        dependency.addCallMethod("product/getLastError", new GetLastError());
        dependency.addCallMethod("product/requestPki", new RequestPki());
        dependency.addCallMethod("product/requestCallBackPki", new RequestCallBackPki());
        dependency.addCallMethod("product/getPki", new GetPki());
        dependency.addOpenfile("product", new ProductFileFunction());
    }
}
