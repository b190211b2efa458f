/*
 * Maps binding variable ids 0 to 9 to their names, in alphabetical order after "_all", for
 * id-to-name lookups; the static block fills the table once.
 */
package bindings;

import android.util.SparseArray;

/** The app module's binding variable names by id (the ids of its modules' BR classes). */
public final class BrLookup {
    public static final SparseArray<String> keys = new SparseArray<>(10);

    static {
        keys.put(0, "_all");
        keys.put(1, "buttonText");
        keys.put(2, "checked");
        keys.put(3, "descriptionText");
        keys.put(4, "disabled");
        keys.put(5, "enableChangeRecoveryCode");
        keys.put(6, "enabled");
        keys.put(7, "needSwitch");
        keys.put(8, "titleText");
        keys.put(9, "viewmodel");
    }

    private BrLookup() {
    }
}
