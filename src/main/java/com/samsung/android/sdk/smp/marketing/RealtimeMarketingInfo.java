/*
 * No logic: these are public fields that stay null or zero until other code fills them.
 */
package com.samsung.android.sdk.smp.marketing;

import smp.TimeOfDay;

/** A message's period and daily windows, read off its settings before it is stored. */
public final class RealtimeMarketingInfo {
    public String type;
    public long startMillis;
    public long endMillis;
    public TimeOfDay startTime;
    public TimeOfDay endTime;
    public TimeOfDay dndStart;
    public TimeOfDay dndEnd;
}
