/*
 * Holds the static per-package signature allow list and a logger, both read directly by
 * SignedCallerFunction. Instances carry no state.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.Logger;

import java.util.HashMap;
import java.util.List;

public final class PackageChecker {
    // Allowed signatures per caller package name.
    public static final HashMap<String, List<String>> signatures = new HashMap<>();
    public static final Logger logger = Logger.get("KpsPackageChecker");

}
