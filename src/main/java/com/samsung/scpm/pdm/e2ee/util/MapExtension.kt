/*
 * Returns true when every map value equals value, including for an empty map.
 */
package com.samsung.scpm.pdm.e2ee.util

fun <K, V> Map<K, V>.equalAllValue(value: V): Boolean {
    return this.values.all { it == value }
}
