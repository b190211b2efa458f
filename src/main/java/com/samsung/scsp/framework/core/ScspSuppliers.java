package com.samsung.scsp.framework.core;

import com.samsung.scsp.framework.core.identity.AccountInfoSupplier;
import com.samsung.scsp.framework.core.network.NetworkFunction;

/** What the app hands Scsp.setUp: its account and the network to send requests through. */
public class ScspSuppliers {
    final AccountInfoSupplier accountInfoSupplier;
    final NetworkFunction networkFunction;

    private ScspSuppliers(Builder builder) {
        this.accountInfoSupplier = builder.accountInfoSupplier;
        this.networkFunction = builder.networkFunction;
    }

    public static class Builder {
        private AccountInfoSupplier accountInfoSupplier = AccountInfoSupplier.NONE;
        private NetworkFunction networkFunction;

        public Builder with(AccountInfoSupplier accountInfoSupplier) {
            this.accountInfoSupplier = accountInfoSupplier;
            return this;
        }

        public Builder with(NetworkFunction networkFunction) {
            this.networkFunction = networkFunction;
            return this;
        }

        public ScspSuppliers build() {
            return new ScspSuppliers(this);
        }
    }
}
