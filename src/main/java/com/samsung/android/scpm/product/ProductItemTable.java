/*
 * Column and table names of the product_item table that ProductItemDataManager uses; the revision
 * column is named fileRevision.
 */
package com.samsung.android.scpm.product;

public interface ProductItemTable {
    String _ID = "_id";
    String MODEL_CODE = "modelCode";
    String MODEL_NAME = "modelName";
    String MODIFIED_DATE = "modifiedDate";
    String ITEM_ID = "itemId";
    String ITEM_NAME = "itemName";
    String DIVISION = "division";
    String COLOR = "color";
    String MARKETING_NAME = "marketingName";
    String KEY_SPEC = "keySpec";
    String TYPE = "type";
    String REVISION = "fileRevision";
    String SIZE = "size";
    String URL = "url";
    /**
     * Read by getItems but not set by toContentValue.
     */
    String FILE_PATH = "filePath";

    String TABLE_NAME = "product_item";
}
