/*
 * Accepts only the file names that ScpmApplication.isWorkDbFile recognises for the given
 * directory.
 */
package com.samsung.android.scpm.app;

import java.io.File;
import java.io.FilenameFilter;

public final class ScpmFileFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        return ScpmApplication.isWorkDbFile(file, str);
    }
}
