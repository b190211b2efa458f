/*
 * Tags each registered spec entry with the feature area it belongs to.
 */
package com.samsung.scpm.pdm.e2ee.analytics.common;

public enum SpecCategory {
    None,
    E2EE;
}
