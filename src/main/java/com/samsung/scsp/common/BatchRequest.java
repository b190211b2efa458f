/*
 * Bundles a windowed job's item count, window size and per-window callback, all fixed at
 * construction and read through public fields.
 */
package com.samsung.scsp.common;

import java.util.function.BiFunction;

/**
 * A job split in windows: request is called with (offset, end) for each window of size up to
 * total, and answers how many items it handled.
 */
public class BatchRequest {
    public final int total;
    public final int size;
    public final BiFunction<Integer, Integer, Integer> request;

    public BatchRequest(int total, int size, BiFunction<Integer, Integer, Integer> request) {
        this.total = total;
        this.size = size;
        this.request = request;
    }
}
