/*
 * Opens a downloaded product image for a URI whose encoded path is /token/modelCode/type, after
 * confirming that the token is registered. The model code and type are looked up in
 * ProductItemDataManager, and a missing or empty file removes that record instead of opening
 * anything.
 */
package com.samsung.android.scpm.product;

import app.registration.RegistrationDb;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.samsung.scsp.error.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.function.Function;

public class ProductFileFunction implements Function<Uri, ParcelFileDescriptor> {
    private static final Logger logger = Logger.get("ProductFileFunction");

    public ParcelFileDescriptor apply(Uri uri) {
        logger.i("apply");
        String path = uri.getEncodedPath();

        // Segments stay percent-encoded because getEncodedPath is used, and the leading slash is
        // dropped first so that the token is segment 0.
        String[] encodedPath = path.substring(1).split("/");
        logger.d(() -> "uri : " + uri + ", path : " + path);
        if (encodedPath.length <= 2) {
            logger.e("URI path is not valid. it should be com.samsung.android.scpm.product/[token]/[modelCode]/[type].");
            return null;
        } else if (RegistrationDb.getAppId(encodedPath[0]) == null) {
            logger.e("invalid token(not registered yet or you're using invalid token)");
            return null;
        } else {
            StringBuilder modelCodeBuilder = new StringBuilder(encodedPath[1]);
            String itemType = encodedPath[2];
            // Example: /tok/SM-A/B/front splits into four segments and the loop appends /B to
            // SM-A, giving model code SM-A/B and type front; with three segments the model code is
            // segment 1 and the type is segment 2.
            if (encodedPath.length > 3) {
                // every segment between the token and the last one belongs to the model code
                for (int k = 2; k < encodedPath.length - 1; k++) {
                    modelCodeBuilder.append("/");
                    modelCodeBuilder.append(encodedPath[k]);
                }
                itemType = encodedPath[encodedPath.length - 1];
            }
            String file = ProductItemDataManager.getItems(modelCodeBuilder.toString(), itemType);
            logger.d(() -> "filePath : " + file);
            File fileForSend = file == null ? null : new File(file);
            boolean downloaded = fileForSend != null && fileForSend.exists() && fileForSend.length() > 0;
            if (file != null && downloaded) {
                try {
                    // The mode value equals ParcelFileDescriptor.MODE_READ_ONLY, so the caller
                    // gets a read-only descriptor.
                    ParcelFileDescriptor open = ParcelFileDescriptor.open(fileForSend, 268435456);
                    return open;
                } catch (FileNotFoundException e) {
                    logger.e("file not found. modelName = " + modelCodeBuilder);
                    return null;
                }
            } else {
                logger.e("product is not downloaded. please wait next schedule.");
                ProductItemDataManager.removeItems(modelCodeBuilder.toString(), itemType);
                return null;
            }
        }
    }
}
