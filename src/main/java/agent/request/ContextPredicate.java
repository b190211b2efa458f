package agent.request;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.pam.kps.vo.KpsGroupStateVo;
import com.samsung.scsp.pam.kps.vo.KpsState;
import com.samsung.scsp.test.WhiteBox;

import java.lang.reflect.Field;
import java.util.function.Predicate;

public final class ContextPredicate implements Predicate {
    public final int kind;
    public final String value;

    /**
     * The string comes first and the kind second, the reverse of the other constructors in this
     * package.
     */
    public ContextPredicate(String str, int kind) {
        this.kind = kind;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                String packageName = (String) obj;
                // 0 is PackageManager.PERMISSION_GRANTED. value holds the permission name and the
                // tested object is the package name.
                if (ContextFactory.getApplicationContext().getPackageManager().checkPermission(this.value, packageName) == 0) {
                    return true;
                }
                return false;
            case 1:
                return KpsState.a(this.value, (KpsGroupStateVo) obj);
            default:
                return WhiteBox.a(this.value, (Field) obj);
        }
    }
}
