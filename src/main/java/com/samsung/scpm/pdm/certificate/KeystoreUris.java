/*
 * Content URI parsed for the com.samsung.android.scpm.keystore provider authority.
 */
package com.samsung.scpm.pdm.certificate;

import android.net.Uri;

public abstract class KeystoreUris {
    public static final Uri keystoreUri = Uri.parse("content://com.samsung.android.scpm.keystore/");
}
