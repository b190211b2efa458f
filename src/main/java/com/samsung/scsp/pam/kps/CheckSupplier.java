/*
 * Supplier for FaultBarrier.get that parses a check response: kind 0 reads the active flag through
 * ScspKps.invokeCheckE2eeActive, kind 1 reads the match flag through invokeCheckFabricKeyId, and
 * other kinds return null.
 */
package com.samsung.scsp.pam.kps;

import com.google.gson.JsonObject;
import com.samsung.scsp.error.FaultBarrier;

public final class CheckSupplier implements FaultBarrier.ThrowableSupplier {
    public final JsonObject json;
    public final int kind;

    public CheckSupplier(JsonObject json, int kind) {
        this.kind = kind;
        this.json = json;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        JsonObject json = this.json;
        switch (kind) {
            case 0:
                return ScspKps.invokeCheckE2eeActive(json);
            case 1:
                return ScspKps.invokeCheckFabricKeyId(json);
            default:
                return null;
        }
    }
}
