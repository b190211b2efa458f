/*
 * Reports whether the current Android user carries a particular flag bit, read by reflection from
 * the hidden UserInfo.flags field; it answers false below API 34 and whenever the lookup fails.
 */
package scpm.core;

import android.content.Context;
import android.content.pm.UserInfo;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.scsp.error.Logger;

import java.lang.reflect.Field;

public abstract class DlModeChecker {
    public static final Logger logger = Logger.get("DlFeature");

    public static boolean isDlMode(Context context) {
        boolean isDlMode = false;
        if (Build.VERSION.SDK_INT >= 34) {
            UserHandle myUserHandle = UserHandle.getUserHandleForUid(Process.myUid());
            // Looks up the UserInfo for the user that owns this process's uid.
            UserInfo userInfo = context.getSystemService(UserManager.class).getUserInfo(myUserHandle.getIdentifier());
            try {
                Field field = UserInfo.class.getDeclaredField("flags");
                field.setAccessible(true);
                int value = (int) field.get(userInfo);
                logger.d(new UserInfoSupplier(value));
                // 0x1000000 is the user flag that marks DL mode.
                if ((value & 0x1000000) == 0x1000000) {
                    isDlMode = true;
                }
            } catch (Exception e) {
                // Any failure, such as a missing field or a null UserInfo, is logged and leaves
                // the result false.
                logger.e("cannot get dl mode flag. ", e);
            }
        }
        logger.i("isDlMode. " + isDlMode);
        return isDlMode;
    }

}
