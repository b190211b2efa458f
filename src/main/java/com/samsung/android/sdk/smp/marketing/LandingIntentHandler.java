/*
 * Declares three landing operations: createIntent returns an Intent and may throw
 * WrongMarketingDataException, prepareIntent takes an Intent, and launch takes a context, strings,
 * an Intent and a flag.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.smp.common.exception.InternalException;

public interface LandingIntentHandler {

    Intent createIntent(Context context, String str, HolderResultConsumer holderResultConsumer, Intent intent, boolean z) throws InternalException.WrongMarketingDataException;

    void launch(Context context, String str, Intent intent, String str2, boolean z);

    void prepareIntent(Intent intent);
}
