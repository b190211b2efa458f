/*
 * Plain Gson target with public fields. ScspProduct.download requires downloadApi to be non-empty
 * before it sends anything.
 */
package com.samsung.scsp.odm.dos.product;

/**
 * One file of a product as the product server describes it: its extension, the path it is
 * downloaded from (appended to the file server's URL), its revision and its size in bytes.
 */
public class ProductFile {
    public String extension;
    public String downloadApi;
    public int revision;
    public long size;
}
