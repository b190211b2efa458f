/*
 * Handles a JSON payload by logging and running, inside FaultBarrier, a CertificateTask built from
 * 1, this retriever and the payload.
 */
package com.samsung.scpm.pdm.certificate;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.function.Consumer;

public final class CertificateRetriever implements Consumer<com.google.gson.JsonObject> {
    public final Logger logger = Logger.get("CertificateRetrieveStrategy");

    @Override
    public final void accept(com.google.gson.JsonObject value) {
        this.logger.i("execute");
        FaultBarrier.run(new CertificateTask(1, this, value));
    }
}
