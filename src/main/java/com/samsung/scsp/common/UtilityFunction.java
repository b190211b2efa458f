/*
 * Binds a UtilityFactory to a Function so that signature and SHA-1 work can be applied item by
 * item to strings, streams or files. Kind 0 gets a signature for a string, kinds 1 and 4 hash a
 * string through the safe and checked variants, kind 2 hashes an InputStream, and kind 3 hashes a
 * File. Any kind above 4 behaves like kind 4.
 */
package com.samsung.scsp.common;

import java.io.File;
import java.io.InputStream;
import java.util.function.Function;

public final class UtilityFunction implements Function {
    public final int kind;
    public final UtilityFactory factory;

    public UtilityFunction(UtilityFactory utilityFactory, int i) {
        this.kind = i;
        this.factory = utilityFactory;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        UtilityFactory utilityFactory = this.factory;
        switch (i) {
            case 0:
                return UtilityFactory.getSignatureSafe(utilityFactory, (String) obj);
            case 1:
                return UtilityFactory.sha1StringSafe(utilityFactory, (String) obj);
            case 2:
                return UtilityFactory.sha1StreamChecked(utilityFactory, (InputStream) obj);
            case 3:
                return UtilityFactory.sha1FileSafe(utilityFactory, (File) obj);
            default:
                return UtilityFactory.sha1StringChecked(utilityFactory, (String) obj);
        }
    }
}
