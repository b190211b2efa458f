/*
 * The holder class defers loading the implementation until the first get(), and class
 * initialization runs create() once, even when threads call get() together.
 */
package com.samsung.scsp.common;

/**
 * Gives the app's AuthFunction. The implementation is the app's own class, found by name, so this
 * package does not depend on the app.
 */
public class AuthFunctionFactory {
    private static final String IMPL = "com.samsung.android.scpm.auth.AuthFunctionImpl";

    private AuthFunctionFactory() {
    }

    private static class LazyHolder {
        private static final AuthFunction INSTANCE = create();

        private static AuthFunction create() {
            try {
                // The named class needs a no-argument constructor that reflection can reach.
                return (AuthFunction) Class.forName(IMPL).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // The first get() then fails with ExceptionInInitializerError, and later calls
                // fail with NoClassDefFoundError.
                throw new IllegalStateException("No AuthFunction: " + IMPL, e);
            }
        }
    }

    public static AuthFunction get() {
        return LazyHolder.INSTANCE;
    }
}
