/*
 * Base for decorators that act for a wearable. It passes the wearable's user agent and a true flag
 * to the parent constructor, then builds and initializes a wearable device identity from the same
 * device info.
 */
package com.samsung.scsp.framework.core.decorator;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.wearable.ScspWearableDeviceIdentity;
import com.samsung.scsp.framework.wearable.WearableDeviceInfo;

public abstract class AbstractWearableDecorator extends AbstractDecorator {
    protected AbstractWearableDecorator(String tag, String version, WearableDeviceInfo WearableDeviceInfo) throws ScspException {
        super(tag, version, WearableDeviceInfo.userAgent, true);
        ScspWearableDeviceIdentity wearableDeviceIdentity = new ScspWearableDeviceIdentity(WearableDeviceInfo);
        wearableDeviceIdentity.initialize();
    }
}
