/*
 * An immutable bundle built with Builder and passed to Scsp.setUp; SContext reads its
 * package-private fields. The account and E2EE suppliers default to their NONE values. An unset
 * network function stays null, which makes SContext.createNetwork fall back to Cronet.
 */
package com.samsung.scsp.framework.core;

import com.samsung.scsp.framework.core.identity.AccountInfoSupplier;
import com.samsung.scsp.framework.core.identity.E2eeInfoSupplier;
import com.samsung.scsp.framework.core.network.NetworkFunction;

/** What the app hands Scsp.setUp: its account, its device's E2EE identity and the network to send requests through. */
public class ScspSuppliers {
    final AccountInfoSupplier accountInfoSupplier;
    final NetworkFunction networkFunction;
    final E2eeInfoSupplier e2eeInfoSupplier;

    private ScspSuppliers(Builder builder) {
        this.accountInfoSupplier = builder.accountInfoSupplier;
        this.networkFunction = builder.networkFunction;
        this.e2eeInfoSupplier = builder.e2eeInfoSupplier;
    }

    public static class Builder {
        private AccountInfoSupplier accountInfoSupplier = AccountInfoSupplier.NONE;
        private NetworkFunction networkFunction;
        private E2eeInfoSupplier e2eeInfoSupplier = E2eeInfoSupplier.NONE;

        /**
         * The argument's static type picks the with overload. A second call replaces the earlier
         * value, and a null variable replaces the NONE default with null.
         */
        public Builder with(AccountInfoSupplier accountInfoSupplier) {
            this.accountInfoSupplier = accountInfoSupplier;
            return this;
        }

        public Builder with(NetworkFunction networkFunction) {
            this.networkFunction = networkFunction;
            return this;
        }

        public Builder with(E2eeInfoSupplier e2eeInfoSupplier) {
            this.e2eeInfoSupplier = e2eeInfoSupplier;
            return this;
        }

        /**
         * Takes the builder's values at this moment, so later with calls leave an already built
         * ScspSuppliers unchanged.
         */
        public ScspSuppliers build() {
            return new ScspSuppliers(this);
        }
    }
}
