/*
 * Single callback taking byte counts: transferred first, then total.
 */
package com.samsung.scsp.framework.core.listeners;

/** Bytes transferred so far out of the total, for uploads and downloads. */
public interface ProgressListener {
    void onProgress(long transferred, long total);
}
