/*
 * Plain holder for a result code and result message pair.
 */
package com.samsung.android.scpm.product;

public class ProductVO {
    public int rcode;
    public String rmsg;
}
