package agent.request;

import com.samsung.scsp.common.ContextFactory;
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
        // Kind 0 is the only kind constructed; the other kinds named helpers that no file holds.
        String packageName = (String) obj;
        // 0 is PackageManager.PERMISSION_GRANTED. value holds the permission name and the
        // tested object is the package name.
        return ContextFactory.getApplicationContext().getPackageManager().checkPermission(this.value, packageName) == 0;
    }
}
