/*
 * Declares no members; the private constructor blocks instantiation.
 */
package com.samsung.android.scpm.product;

public final class ProductResourceIds {
    private ProductResourceIds() {
    }
}
