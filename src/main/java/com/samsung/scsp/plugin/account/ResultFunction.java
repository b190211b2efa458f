/*
 * Picks one of three mappings by kind. Kind 0 resolves an account from a Context through
 * AccountSupplier, kind 1 returns its Boolean unchanged, and any other kind returns its Bundle
 * unchanged.
 */
package com.samsung.scsp.plugin.account;

import android.content.Context;
import android.os.Bundle;

import java.util.function.Function;

public final class ResultFunction implements Function {
    public final int kind;
    public ResultFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0:
                return AccountSupplier.getSamsungAccount((Context) value);
            case 1:
                return ScspAccountService.identityBoolean((Boolean) value);
            default:
                return ScspAccountService.identityBundle((Bundle) value);
        }
    }
}
