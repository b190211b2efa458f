/*
 * Gson target for the product list answer. Each product carries model details and a list of image
 * items, and each item points at a ProductFile that ScspProduct.download can fetch. Either list
 * may be null when the answer omits it.
 */
package com.samsung.scsp.odm.dos.product;

import java.util.List;

/**
 * The product server's answer to a list of model codes: the products it knows, and the model
 * codes it does not know (absent when it knows them all).
 */
public class ProductInfo {
    public List<Product> products;
    public List<String> unregistered;

    public static class Product {
        public String modelCode;
        public String modelName;
        public String modifiedDate;
        public String color;
        public String division;
        public String marketingName;
        public String keySpec;
        public List<Item> images;
    }

    /** One image of a product: its type (front, back, ...), its name and its file. */
    public static class Item {
        public String type;
        public String name;
        public ProductFile file;
    }
}
