/*
 * Process-wide singletons. safeCaller is declared first because KeyManagementImpl's constructor
 * reads it during this class's static initialization.
 */
package com.samsung.scpm.pam.kps;

public abstract class KeyManagementHolder {
    public static final KmxApiSafeCaller safeCaller = new KmxApiSafeCaller();
    public static final KeyManagementImpl keyManagement = new KeyManagementImpl();
}
