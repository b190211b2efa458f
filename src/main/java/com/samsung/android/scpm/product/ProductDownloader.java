/*
 * Keeps product images for requested model codes in the app's files/product directory. download
 * checks ProductPolicy, then splitModelCodes feeds batches of at most 100 codes to downloadModels.
 * downloadModels fetches product info, downloads stale or absent images, validates them and
 * records or drops them in ProductItemDataManager. Each batch ends with an update broadcast of its
 * model codes, any failure ends with a fail broadcast, and the directory is trimmed to 1500 files,
 * oldest first.
 */
package com.samsung.android.scpm.product;

import scpm.core.DiagMonWrapper;
import scpm.core.FileModifiedTime;
import scpm.core.FileNameEscapes;
import scpm.core.FileUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.odm.dos.product.ProductFile;
import com.samsung.scsp.odm.dos.product.ProductInfo;

import actions.EscapeAction;
import holders.ValueHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class ProductDownloader {
    /**
     * Upper bound on files kept in the product directory; checkCache compares against the same
     * value written as a literal.
     */
    private static final int MAX_CACHE_COUNT = 1500;
    /**
     * Largest batch of model codes per fetch; splitModelCodes uses the same value as the literal
     * 100.
     */
    private static final int MAX_GET_DATA_SIZE = 100;
    private static final Logger logger = Logger.get("ProductDownloader");

    public ProductDownloader() {
    }

    /**
     * A path that is not a directory, or whose listing fails, counts as 0 files and nothing is
     * deleted.
     */
    public static void checkCache() {
        int count;
        String path = ContextFactory.getApplicationContext().getFilesDir() + "/product/";
        File file = new File(path);
        if (!file.isDirectory() || file.listFiles() == null) {
            count = 0;
        } else {
            count = file.listFiles().length;
        }
        logger.i("cache count : " + count);
        // With 1520 files, getFiles sorts them ascending by the FileModifiedTime key and the first
        // 20 are deleted, leaving 1500.
        if (count > 1500) {
            // drop the oldest files beyond the cache limit
            FileUtils.deleteFiles(getFiles(new File(path)).subList(0, count - MAX_CACHE_COUNT).toArray(new File[0]));
        }
    }

    /**
     * A failed policy check skips both the download and the cache trim but still sends the fail
     * event. Null or empty model codes give 90000000; a ScspException keeps its own rcode and
     * rmsg, and any other exception becomes 90000000 with its message.
     */
    public static Result download(String[] modelCodes, String appId, String token) {
        Result.Holder holder = new Result.Holder();
        holder.result = ProductPolicy.verify();
        if (holder.result.success) {
            try {
                if (modelCodes != null) {
                    if (modelCodes.length > 0) {
                        holder.result = splitModelCodes(modelCodes, appId, token);
                        // Returning here still runs the finally block, so the cache is trimmed
                        // after every attempt. It skips the fail event because splitModelCodes
                        // reports failures by throwing.
                        return holder.result;
                    }
                }
                holder.result = new Result(90000000, "Model code is empty.");
            } catch (ScspException e) {
                logger.e("download failed : " + e.rcode, e);
                holder.result = new Result(e.rcode, e.rmsg);
            } catch (Exception e2) {
                logger.e("download exception : " + e2.getMessage(), e2);
                holder.result = new Result(90000000, e2.getMessage());
            } finally {
                checkCache();
            }
        }
        if (!holder.result.success) {
            sendFailEvent(ContextFactory.getApplicationContext(), appId, holder.result.rcode, holder.result.rmsg);
        }
        return holder.result;
    }

    public static ProductInfo downloadModels(String[] modelCodes, String appId, String token) throws ScspException {
        ProductInfo[] productInfo = new ProductInfo[1];
        logger.i("download : " + modelCodes.length);
        Result result = FaultBarrier.run(() -> {
            ProductApi api = new ProductApi();
            productInfo[0] = api.fetch(modelCodes, appId, token, "app_request");
            ProductInfo productInfo1 = productInfo[0];
            for (ProductInfo.Product product : productInfo1.products) {
                for (ProductInfo.Item image : product.images) {
                    ProductFile pfd = image.file;
                    String filePath = ContextFactory.getApplicationContext().getFilesDir() + "/product/";
                    FileUtils.ensureDirectory(filePath);
                    String modelName = product.modelName;
                    if (StringUtil.isEmpty(modelName)) {
                        modelName = product.modelCode;
                    }
                    StringBuilder builder = new StringBuilder();
                    ValueHolder sanitize = new ValueHolder(5, modelName);
                    FileNameEscapes.escapes.forEach(new EscapeAction(1, sanitize));
                    // The file name is the value left in sanitize after the escapes, then the
                    // color or nothing when it is null, the image type, a dot and the extension;
                    // for example, escaped name X, no color, type front and extension png give
                    // product/Xfront.png.
                    String mFilePath = StringUtil.concat(filePath, builder.append((String) sanitize.value).append(product.color == null ? "" : product.color).append(image.type).append(".").append(pfd.extension).toString());
                    logger.i("download files : " + mFilePath);
                    // A file is fetched when needDownloadFile says so for this model, type,
                    // revision and size, or when no non-empty file exists at the path.
                    boolean needDownload = ProductItemDataManager.needDownloadFile(product.modelCode, image.type, image.file.revision, image.file.size);
                    File file = new File(mFilePath);
                    boolean z = false;
                    if (file.exists() && file.length() > 0) {
                        z = true;
                    }
                    if (needDownload || !z) {
                        logger.d(() -> "needDownloadFile files : " + mFilePath);
                        // The boolean result of download is not checked; the validation below
                        // decides whether the item is recorded.
                        api.download(image, mFilePath, appId, token, "app_request");
                    }
                    // Validation also runs for files that were not re-downloaded, so an existing
                    // file with the wrong size or undecodable content loses its record, though the
                    // file stays on disk.
                    if (isVaild(mFilePath, image.file.size)) {
                        ContentValues values = ProductItemDataManager.toContentValue(product, image, pfd);
                        values.put("filePath", mFilePath);
                        ProductItemDataManager.add(product.modelCode, image.type, values);
                    } else {
                        ProductItemDataManager.removeItems(product.modelCode, image.type);
                    }
                }
            }
        });
        // An unsuccessful Result from FaultBarrier.run is reported under pki and rethrown as
        // ScspException, which ends splitModelCodes before any later batch.
        if (result.success) {
            return productInfo[0];
        }
        DiagMonWrapper.reportResult(result, "pki");
        throw new ScspException(result.rcode, result.rmsg);
    }

    /**
     * Non-directories and failed listings give an empty list; otherwise the files are ordered by
     * ascending FileModifiedTime key, and checkCache relies on this order to delete from the
     * front.
     */
    static List<File> getFiles(File directory) {
        File[] listFiles;
        if (directory.isDirectory() && (listFiles = directory.listFiles()) != null) {
            Arrays.sort(listFiles, Comparator.comparingLong(new FileModifiedTime()));
            return Arrays.asList(listFiles);
        }
        return new ArrayList<>();
    }

    /**
     * The file must exist with exactly the expected byte length, and BitmapFactory must decode it
     * to a non-null Bitmap; an image of the right size that cannot be decoded is rejected.
     */
    private static boolean isVaild(String filePath, long imageSize) {
        File file = new File(filePath);
        logger.i("checkValidation files : " + filePath + ", size : " + imageSize);
        if (!file.exists() || file.length() != imageSize) {
            logger.i("File is not validation");
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        logger.i("checkValidation decodeFile");
        if (bitmap != null) {
            return true;
        } else {
            logger.i("Cannot file decoding");
            return false;
        }
    }

    /**
     * The action is the fixed UPDATE prefix followed by the app id, so app id abc ends the action
     * with .UPDATE.abc, and the intent is aimed at the receiver package stored by initialize.
     */
    public static void sendFailEvent(Context context, String appId, int rcode, String rmsg) {
        logger.i("sendFailEvent rcoode : " + rcode + ", rmsg : " + rmsg);
        String receiverPackageName = ProductDataManager.getReceiverPackageName(appId);
        Intent intent = new Intent(StringUtil.concat("com.samsung.android.scpm.product.UPDATE.", appId));
        intent.setPackage(receiverPackageName);
        intent.putExtra("rcode", rcode);
        intent.putExtra("rmsg", rmsg);
        context.sendBroadcast(intent);
    }

    /**
     * Uses the same action and receiver as sendFailEvent, so receivers tell the two apart by
     * extras: this one carries no rcode and lists every returned product in modelCodes, adding
     * unregistered only when the info has that list. Null info sends nothing.
     */
    public static void sendUpdateEvent(Context context, String appId, ProductInfo productInfo) {
        logger.i("sendUpdateEvent");
        if (productInfo != null) {
            String receiverPackageName = ProductDataManager.getReceiverPackageName(appId);
            Intent intent = new Intent(StringUtil.concat("com.samsung.android.scpm.product.UPDATE.", appId));
            intent.setPackage(receiverPackageName);
            List<String> modelCodeList = new ArrayList<>();
            for (ProductInfo.Product product : productInfo.products) {
                logger.d(() -> "model code : " + product.modelCode);
                modelCodeList.add(product.modelCode);
            }
            intent.putExtra("modelCodes", (String[]) modelCodeList.toArray(new String[0]));
            List<String> unregisteredModelList = productInfo.unregistered;
            if (unregisteredModelList != null) {
                intent.putExtra("unregistered", (String[]) unregisteredModelList.toArray(new String[0]));
            }
            context.sendBroadcast(intent);
            logger.i("sendUpdateEvent appId : " + appId + ", receiverPackageName : " + receiverPackageName + ", action : " + "com.samsung.android.scpm.product.UPDATE." + appId);
        }
    }

    /**
     * Example with 250 codes: the batches cover indexes 0 to 99, 100 to 199, then 200 to 249 after
     * the upper bound is clamped to 250, and each batch gets its own downloadModels call and
     * update broadcast. If a later batch throws, the earlier broadcasts have already gone out.
     */
    public static Result splitModelCodes(String[] modelCodes, String appId, String token) throws ScspException {
        int modelCodeMinIndex = 0;
        int modelCodeMaxIndex = 100;
        if (modelCodes.length <= 100) {
            sendUpdateEvent(ContextFactory.getApplicationContext(), appId, downloadModels(modelCodes, appId, token));
        } else {
            while (modelCodeMinIndex < modelCodes.length) {
                List<String> modelCodeList = new ArrayList<>();
                if (modelCodeMaxIndex > modelCodes.length) {
                    modelCodeMaxIndex = modelCodes.length;
                }
                for (int k = modelCodeMinIndex; k < modelCodeMaxIndex; k++) {
                    modelCodeList.add(modelCodes[k]);
                }
                sendUpdateEvent(ContextFactory.getApplicationContext(), appId, downloadModels((String[]) modelCodeList.toArray(new String[0]), appId, token));
                modelCodeMinIndex = modelCodeMaxIndex;
                modelCodeMaxIndex += 100;
            }
        }
        return new Result();
    }
}
