/*
 * Runs a single GET request wired by annotations. The control names DeviceContextApiImpl and the
 * one request it serves. The spec binds that request to its path and to DeviceInfo as its response
 * type. getDeviceInformation runs it with no body and no etag. The API class adds nothing beyond
 * AbstractApi.
 */
package com.samsung.scsp.pdm.devicecontext;

import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiClass;
import com.samsung.scsp.framework.core.api.ApiSpec;
import com.samsung.scsp.framework.core.api.Get;
import com.samsung.scsp.framework.core.api.Requests;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.decorator.SdkConfig;

/**
 * The device context client: the devices of the signed-in account as the cloud knows them, this
 * device (the one the request comes from) among them.
 */
@SdkConfig(name = "com.samsung.scsp.pdm", version = "1.2.000002")
public class ScspDeviceContext extends AbstractDecorator {
    public ScspDeviceContext() {
        super(DeviceContextApiControlImpl.class);
    }

    public DeviceInfo getDeviceInformation() {
        // The cast relies on the response type declared on GET_DEVICE_INFORMATION.
        return (DeviceInfo) execute(DeviceContextApiSpec.GET_DEVICE_INFORMATION, null, null);
    }

    public interface DeviceContextApiSpec {
        @Get(value = "/devicecontext/v1/devices", response = DeviceInfo.class)
        String GET_DEVICE_INFORMATION = "GET_DEVICE_INFORMATION";
    }

    @ApiClass(DeviceContextApiImpl.class)
    @Requests({DeviceContextApiSpec.GET_DEVICE_INFORMATION})
    public static class DeviceContextApiControlImpl extends AbstractApiControl {
        private DeviceContextApiControlImpl() {
        }
    }

    @ApiSpec(DeviceContextApiSpec.class)
    public static class DeviceContextApiImpl extends AbstractApi {
        /**
         * Nothing in this file creates it directly; it is named only by the control's ApiClass
         * annotation.
         */
        private DeviceContextApiImpl() {
        }
    }
}
