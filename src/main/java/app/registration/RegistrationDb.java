/*
 * Reads and writes the "registration" table through ScpmDataBaseManager. queryValue returns one
 * column of the row whose key column equals a given value, and getAppId uses it to map a token
 * back to its appId. saveRegistration updates the row for an appId and inserts one when the update
 * changed nothing.
 */
package app.registration;

import android.content.ContentValues;

import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

public abstract class RegistrationDb {
    public static final Logger logger = Logger.get("RegistrationDataManager");

    public static String getAppId(String token) {
        return queryValue("appId", "token", token);
    }

    public static String queryValue(String column, String keySelection, String keyValue) {
        logger.d(() -> "getValue: column = " + keySelection + ", selection = " + keyValue);

        // An empty key value returns null without running a query.
        if (UtilityFactory.get().empty.test(keyValue)) return null;

        // The key value is passed as a bound argument, but keySelection is joined into the SQL as
        // text, so it must be a column name.
        String selection = keySelection + " = ?";
        try (CursorHolder c = ScpmDataBaseManager.getInstance().query("registration", null, selection, new String[]{keyValue}, null, null, null)) {
            logger.i("cursor count : " + c.getCount());
            // Try-with-resources closes the cursor on every path. With no matching row, the result
            // is null.
            return c.getCount() > 0 ? c.getString(column, null) : null;
        }
    }

    public static long saveRegistration(String what, ContentValues cv) {
        String selection;
        long value;
        logger.i("register: ".concat(what));

        selection = "appId = ?";
        value = ScpmDataBaseManager.getInstance().update("registration", cv, selection, new String[]{what});
        // A count below 1 means no row had this appId, so the same values are inserted instead.
        // Putting appId again keeps the key in the row even if cv lacked it.
        if (value < 1) {
            cv.put("appId", what);
            value = ScpmDataBaseManager.getInstance().insert("registration", cv);
        }
        return value;
    }
}
