/*
 * Stores and reads rows of the product_item table through the shared ScpmDataBaseManager
 * singleton, one row per pair of model code and item id. toContentValue turns a product, one of
 * its items and that item's file description into column values. add writes those values into the
 * row for the pair, or inserts a new row when none matches. needDownloadFile compares a stored
 * revision and size with new ones. getProductItem returns a row's model-level columns, getItems
 * returns its file path and removeItems deletes the pair's rows.
 */
package com.samsung.android.scpm.product;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.odm.dos.product.ProductFile;
import com.samsung.scsp.odm.dos.product.ProductInfo;

public class ProductItemDataManager {
    private static final Logger logger = Logger.get("ProductItemDataManager");
    /**
     * Matches on model code alone, so the query can return several item rows; only columns that
     * toContentValue fills from the product, not the item, are read from it.
     */
    private static final String SELECTION_MODEL_CODE = ProductItemTable.MODEL_CODE + " = ?";

    public static Bundle getProductItem(String modelCode) {
        logger.i("getProductItem : " + modelCode);
        String[] selectionArgs = new String[]{modelCode};
        // Starting from a default Result bundle means an unknown model code still returns the
        // result fields, just without any product columns.
        Bundle bundle = new Result().bundle();
        try (CursorHolder cursorHolder = ScpmDataBaseManager.getInstance().query(ProductItemTable.TABLE_NAME, null, SELECTION_MODEL_CODE, selectionArgs, null, null, null)) {
            // When no row matches, the bundle is returned unchanged; a column that is absent from
            // the row is stored as null.
            if (cursorHolder.getCount() > 0) {
                bundle.putString(ProductItemTable.MODEL_CODE, cursorHolder.getString(ProductItemTable.MODEL_CODE, null));
                bundle.putString(ProductItemTable.MODEL_NAME, cursorHolder.getString(ProductItemTable.MODEL_NAME, null));
                bundle.putString(ProductItemTable.MODIFIED_DATE, cursorHolder.getString(ProductItemTable.MODIFIED_DATE, null));
                bundle.putString(ProductItemTable.DIVISION, cursorHolder.getString(ProductItemTable.DIVISION, null));
                bundle.putString(ProductItemTable.COLOR, cursorHolder.getString(ProductItemTable.COLOR, null));
                bundle.putString(ProductItemTable.MARKETING_NAME, cursorHolder.getString(ProductItemTable.MARKETING_NAME, null));
                bundle.putString(ProductItemTable.KEY_SPEC, cursorHolder.getString(ProductItemTable.KEY_SPEC, null));
            }
        }
        return bundle;
    }

    public static String getItems(String modelCode, String itemId) {
        logger.i("getItems modelCode : " + modelCode + ", itemId : " + itemId);
        // Stays null when no row exists for the model code and item id, and also when the row's
        // path column is empty.
        String filePath = null;
        String[] selectionArgs = new String[]{modelCode, itemId};
        try (CursorHolder cursorHolder = ScpmDataBaseManager.getInstance().query(ProductItemTable.TABLE_NAME, null, ProductItemTable.MODEL_CODE + " = ? AND " + ProductItemTable.ITEM_ID + " = ?", selectionArgs, null, null, null)) {
            if (cursorHolder.getCount() > 0) {
                filePath = cursorHolder.getString(ProductItemTable.FILE_PATH, null);
            }
        }
        return filePath;
    }

    public static boolean needDownloadFile(String modelCode, String itemId, int revision, long size) {
        logger.i("needDownloadFile : modelCode = " + modelCode);
        // Starts as true, so a pair with no stored row is always reported as needing a download.
        boolean needDownloadFile = true;
        String[] selectionArgs = new String[]{modelCode, itemId};
        try (CursorHolder cursorHolder = ScpmDataBaseManager.getInstance().query(ProductItemTable.TABLE_NAME, null, ProductItemTable.MODEL_CODE + " = ? AND " + ProductItemTable.ITEM_ID + " = ?", selectionArgs, null, null, null)    ) {
            if (cursorHolder.getCount() > 0) {
                int oldRevision = cursorHolder.getInt(ProductItemTable.REVISION, 0);
                // The stored size is read as an int and widened to long for the comparison; an
                // absent column reads as 0.
                int oldSize = cursorHolder.getInt(ProductItemTable.SIZE, 0);
                logger.i("needDownloadFile oldRevision : " + oldRevision + ", revision : " + revision + ", oldSize : " + oldSize + ", size : " + size);

                // Either field differing forces a download: stored revision 3 and size 1024
                // against incoming 3 and 1024 gives false, while incoming revision 4 gives true.
                needDownloadFile = revision != oldRevision || size != oldSize;
            }
        }
        return needDownloadFile;
    }

    public static void removeItems(String modelCode, String itemId) {
        logger.i("removeItems modelCode : " + modelCode + ", itemId : " + itemId);
        String[] selectionArgs = new String[]{modelCode, itemId};
        // Removes every row matching both keys; no rows matching is not an error.
        ScpmDataBaseManager.getInstance().delete(ProductItemTable.TABLE_NAME, ProductItemTable.MODEL_CODE + " = ? AND " + ProductItemTable.ITEM_ID + " = ?", selectionArgs);
    }

    public static void add(String modelCode, String itemId, ContentValues values) {
        logger.i("add: modelCode = " + modelCode);
        String[] selectionArgs = new String[]{modelCode, itemId};
        ScpmDataBaseManager dbManager = ScpmDataBaseManager.getInstance();

        // Updates first, and inserts only when the update changed no row; the two key columns are
        // then added to the caller's values object, which is modified in place.
        if (dbManager.update(ProductItemTable.TABLE_NAME, values, ProductItemTable.MODEL_CODE + " = ? AND " + ProductItemTable.ITEM_ID + " = ?", selectionArgs) < 1) {
            values.put(ProductItemTable.MODEL_CODE, modelCode);
            values.put(ProductItemTable.ITEM_ID, itemId);
            dbManager.insert(ProductItemTable.TABLE_NAME, values);
        }
    }

    /**
     * The item id column takes item.type, and the type column takes the file extension. No model
     * code is set here, so add supplies it when it inserts.
     */
    public static ContentValues toContentValue(ProductInfo.Product product, ProductInfo.Item item, ProductFile productFile) {
        ContentValues values = new ContentValues();
        values.put(ProductItemTable.MODEL_NAME, product.modelName);
        values.put(ProductItemTable.MODIFIED_DATE, product.modifiedDate);
        values.put(ProductItemTable.COLOR, product.color);
        values.put(ProductItemTable.DIVISION, product.division);
        values.put(ProductItemTable.MARKETING_NAME, product.marketingName);
        values.put(ProductItemTable.KEY_SPEC, product.keySpec);
        values.put(ProductItemTable.ITEM_ID, item.type);
        values.put(ProductItemTable.ITEM_NAME, item.name);
        values.put(ProductItemTable.TYPE, productFile.extension);
        values.put(ProductItemTable.URL, productFile.downloadApi);
        values.put(ProductItemTable.REVISION, productFile.revision);
        values.put(ProductItemTable.SIZE, productFile.size);
        return values;
    }
}
