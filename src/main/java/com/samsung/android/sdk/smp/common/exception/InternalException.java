/*
 * Base checked exception of the push SDK. Its marker subclasses carry no data beyond their type,
 * plus a message for a few. Callers tell failures apart by catching the subclass, so the type
 * itself is the information.
 */
package com.samsung.android.sdk.smp.common.exception;

/** The push SDK's internal failures, each mapped to a feedback or an init error by its callers. */
public class InternalException extends Exception {
    /**
     * Leaves the message null.
     */
    public InternalException() {
    }

    public InternalException(String message) {
        super(message);
    }

    public static class AppIconNotfoundException extends InternalException {
    }

    public static class DBException extends InternalException {
    }

    public static class DisplayErrorDueToDoNotDisturbTimeException extends InternalException {
    }

    public static class IllegalPushChannelException extends InternalException {
    }

    public static class InvalidArgumentException extends InternalException {
    }

    public static class InvalidDataException extends InternalException {
    }

    public static class InvalidReferrerException extends InternalException {
    }

    public static class LocaleNotMatchException extends InternalException {
    }

    public static class NotSupportedTypeException extends InternalException {
    }

    /**
     * One of the subclasses that also accept a message.
     */
    public static class ImageDecodingException extends InternalException {
        public ImageDecodingException() {
        }

        public ImageDecodingException(String message) {
            super(message);
        }
    }

    public static class WrongMarketingDataException extends InternalException {
        public WrongMarketingDataException() {
        }

        public WrongMarketingDataException(String message) {
            super(message);
        }
    }

    /** An upload body that cannot be built, with the init error code and message it reports. */
    public static class BuildClientsException extends InternalException {
        /**
         * The init error code reported with this failure; the message is available through
         * getMessage from the superclass.
         */
        public final String code;

        public BuildClientsException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
