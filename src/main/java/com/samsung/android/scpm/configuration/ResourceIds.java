/*
 * Holds no members, and its private constructor prevents instantiation.
 */
package com.samsung.android.scpm.configuration;

public final class ResourceIds {
    private ResourceIds() {
    }
}
