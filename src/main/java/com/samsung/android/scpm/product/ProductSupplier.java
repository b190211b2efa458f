/*
 * Supplies log text lazily: a kind code fixed at construction picks which message builder in
 * ProductDownloader or ProductFileFunction receives the captured value. The string is built only
 * when get is called.
 */
package com.samsung.android.scpm.product;

import com.samsung.scsp.odm.dos.product.ProductInfo;

import java.util.function.Supplier;

public final class ProductSupplier implements Supplier {
    public final Object value;

    public ProductSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int kind = this.kind;
        Object value = this.value;
        // kind selects which log message is built from the captured value
        switch (kind) {
            case 0:
                return ProductDownloader.needDownloadFileMessage((String) value);
            case 1:
                return ProductFileFunction.filePathMessage((String) value);
            // Every kind except 0 and 1 ends up here (2 or -1, for example), and its value must be
            // a ProductInfo.Product or the cast throws.
            default:
                return ProductDownloader.modelCodeMessage((ProductInfo.Product) value);
        }
    }

    public final int kind;
}
