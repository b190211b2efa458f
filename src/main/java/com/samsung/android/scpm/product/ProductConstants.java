/*
 * Key names for product parameters, such as model codes and the unregistered list.
 */
package com.samsung.android.scpm.product;

interface ProductConstants {

    interface Parameter {
        String ITEM_ID = "itemId";
        String MODEL_CODE = "modelCode";
        String MODEL_CODES = "modelCodes";
        String PFD = "pfd";
        String UN_REGISTERED = "unregistered";
    }
}
