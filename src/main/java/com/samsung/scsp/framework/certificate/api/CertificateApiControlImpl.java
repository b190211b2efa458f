/*
 * Registers create, read and update requests built from the generate, retrieve and patch-device
 * command names, and hands the framework a single CertificateApiImpl whose jobs are registered
 * under those same names.
 */
package com.samsung.scsp.framework.certificate.api;

import com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.SERVER_API;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.Api;

public class CertificateApiControlImpl extends AbstractApiControl {

    private final Api api = new CertificateApiImpl();

    public CertificateApiControlImpl() {
        super();
        add(new CreateRequest(SERVER_API.GENERATE));
        add(new ReadRequest(SERVER_API.RETRIEVE));
        add(new UpdateRequest(SERVER_API.PATCH_DEVICE));
    }

    @Override
    protected Api getApi() {
        return api;
    }


}
