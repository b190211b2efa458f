/*
 * Deletes each File it receives and ignores the boolean result of delete(); any argument that is
 * not a File fails the cast.
 */
package com.samsung.android.scpm.app;

import java.io.File;
import java.util.function.Consumer;

public final class FileDeleteConsumer implements Consumer {
    public FileDeleteConsumer() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((File) obj).delete();
    }
}
