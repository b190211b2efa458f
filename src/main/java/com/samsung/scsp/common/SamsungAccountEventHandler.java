/*
 * Sends account sign-in, re-sign-in and sign-out events to the handlers registered through add, in
 * registration order. Each event first runs UtilityFactory's packageEnabled test on the caller's
 * package and does nothing if it fails. Handlers are held as suppliers, and get() is called once
 * per handler per event, so the supplier decides whether a handler is new or reused.
 */
package com.samsung.scsp.common;

import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.error.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class SamsungAccountEventHandler {
    public interface Handler {
        void onSignedIn(Context context, Intent intent);

        void onSignedOut(Context context);

        /**
         * The default does nothing, so a handler only overrides it when re-sign-in needs its own
         * work.
         */
        default void onReSignedIn(Context context) {
        }
    }

    private static final String TAG = "SamsungAccountEventHandler";
    private static final List<Supplier<Handler>> handlers;

    static {
        handlers = new ArrayList<>();
    }

    public static void add(Supplier<Handler> supplier) {
        SamsungAccountEventHandler.handlers.add(supplier);
    }

    public static void resignIn(Context context, Intent intent) {
        if(!UtilityFactory.get().packageEnabled.test(context.getPackageName())) {
            return;
        }
        Logger scspLogger = Logger.get("SamsungAccountEventHandler");
        SamsungAccountEventHandler.handlers.forEach(supplier -> {
            scspLogger.i("resignIn: " + supplier.getClass().getSimpleName());
            supplier.get().onReSignedIn(context);
        });
    }

    public static void signIn(Context context, Intent intent) {
        if(!UtilityFactory.get().packageEnabled.test(context.getPackageName())) {
            return;
        }
        Logger scspLogger = Logger.get("SamsungAccountEventHandler");
        SamsungAccountEventHandler.handlers.forEach(supplier -> {
            scspLogger.i("signIn: " + supplier.getClass().getSimpleName());
            supplier.get().onSignedIn(context, intent);
        });
    }

    public static void signOut(Context context, Intent intent) {
        if(!UtilityFactory.get().packageEnabled.test(context.getPackageName())) {
            return;
        }
        // Sign-out passes only the context; the intent is not handed to handlers.
        SamsungAccountEventHandler.handlers.forEach(supplier -> supplier.get().onSignedOut(context));
    }
}
