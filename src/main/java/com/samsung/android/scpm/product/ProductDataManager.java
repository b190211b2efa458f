/*
 * Static access to the product table, keyed by appId. initialize upserts a row with its receiver
 * package, update stores the last rcode and rmsg, and the getters read them back for broadcasts
 * and error queries. Every query closes its CursorHolder on both the normal and the exception
 * path, attaching a failing close to the original error as suppressed.
 */
package com.samsung.android.scpm.product;

import android.content.ContentValues;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProductDataManager {
    private static final Logger logger = Logger.get("ProductDataManager");
    private static final String SELECTION_APP_ID = "appId = ?";

    public static void delete(String appId) {
        logger.i("delete: appId = " + appId);
        ScpmDataBaseManager.getInstance().delete("product", SELECTION_APP_ID, new String[]{appId});
    }

    /**
     * An empty app id returns null without touching the database. When rows match, only the
     * holder's current row is converted, so duplicate rows for one appId are not told apart.
     */
    public static ProductVO getProduct(String appId) {
        logger.i("getProduct: appId = " + appId);
        if (UtilityFactory.get().empty.test(appId)) {
            return null;
        }
        CursorHolder ch = ScpmDataBaseManager.getInstance().query("product", null, SELECTION_APP_ID, new String[]{appId}, null, null, null);
        try {
            logger.i("cursor count : " + ch.getCount());
            if (ch.getCount() > 0) {
                ProductVO productVO = toProductVo(ch);
                ch.close();
                return productVO;
            }
            ch.close();
            return null;
        } catch (Throwable th) {
            try {
                ch.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    /**
     * The do/while reads before calling next(), so it relies on the holder already standing on the
     * first row once the count is positive. Names are kept once each in first-seen order, and a
     * missing name can be added as a single null.
     */
    public static List<String> getReceiverPackageList() {
        logger.i("getReceiverPackageList");
        List<String> packageNameList = new ArrayList<>();
        CursorHolder ch = ScpmDataBaseManager.getInstance().query("product", null, null, null, null, null, null);
        try {
            if (ch.getCount() > 0) {
                do {
                    String receiverPackageName = ch.getString("receiverPackageName", null);
                    if (!packageNameList.contains(receiverPackageName)) {
                        packageNameList.add(receiverPackageName);
                    }
                } while (ch.next());
            }
            ch.close();
            return packageNameList;
        } catch (Throwable th) {
            try {
                ch.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    public static String getReceiverPackageName(String appId) {
        logger.i("getFilePath name : " + appId);
        CursorHolder ch = ScpmDataBaseManager.getInstance().query("product", null, SELECTION_APP_ID, new String[]{appId}, null, null, null);
        try {
            if (ch.getCount() > 0) {
                String receiverPackageName = ch.getString("receiverPackageName", null);
                ch.close();
                return receiverPackageName;
            }
            ch.close();
            return null;
        } catch (Throwable th) {
            try {
                ch.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    /**
     * Updates first and inserts only when no row changed. For example, the first call for app A
     * updates 0 rows and inserts cv with appId added; a second call updates 1 row and skips the
     * insert. The caller's cv is modified on the insert branch.
     */
    public static boolean initialize(String appId, ContentValues cv) {
        logger.i("initialize: appId = " + appId);
        boolean success = true;
        int count = ScpmDataBaseManager.getInstance().update("product", cv, SELECTION_APP_ID, new String[]{appId});
        if (count == 0) {
            cv.put("appId", appId);
            if (ScpmDataBaseManager.getInstance().insert("product", cv) <= 0) {
                success = false;
            }
        }
        return success;
    }

    /**
     * The 0 default for rcode falls on GetLastError's no-error branch.
     */
    public static ProductVO toProductVo(CursorHolder ch) {
        ProductVO item = new ProductVO();
        item.rcode = ch.getInt("rcode", 0);
        item.rmsg = ch.getString("rmsg", null);
        return item;
    }

    /**
     * A null appId is ignored, and since only update is used, no row is created for an app that
     * was never initialized.
     */
    public static void update(String appId, int rcode, String rmsg) {
        if (appId != null) {
            logger.i("update: appId = " + appId + ", rcode =  " + rcode + ", rmsg = " + rmsg);
            ContentValues cv = new ContentValues();
            cv.put("rcode", Integer.valueOf(rcode));
            cv.put("rmsg", rmsg);
            ScpmDataBaseManager.getInstance().update("product", cv, SELECTION_APP_ID, new String[]{appId});
        }
    }
}
