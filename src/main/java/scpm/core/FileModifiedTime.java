/*
 * Supplies a File's last-modified time in milliseconds; any non-File argument throws
 * ClassCastException.
 */
package scpm.core;

import java.io.File;
import java.util.function.ToLongFunction;

public final class FileModifiedTime implements ToLongFunction {
    @Override
    public final long applyAsLong(Object object) {
        return ((File)object).lastModified();
    }
}
