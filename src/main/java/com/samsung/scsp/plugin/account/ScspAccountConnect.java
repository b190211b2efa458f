/*
 * Turns the asynchronous bind into one blocking request: connect builds a ScspAccountService
 * around a one-count latch, binds the account app's service with it and waits on the latch, which
 * is the only state the two sides share. The outcome travels through resultConsumer or
 * errorConsumer, and connect itself returns nothing. Every path after a successful bind unbinds
 * before returning.
 */
package com.samsung.scsp.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Binds the account app's service for one request and waits, up to the plugin's timeout, until
 * ScspAccountService reports the outcome to resultConsumer or errorConsumer. A request that times
 * out is canceled and reports nothing.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
class ScspAccountConnect {
    private static final Logger logger = Logger.get("ScspAccountConnect");
    private static final String ACCOUNT_PACKAGE = "com.osp.app.signin";
    private static final String ACCOUNT_SERVICE = "com.msc.sa.aidl.ISAService";

    private ScspAccountConnect() {
    }

    static void connect(ThrowableConsumer<ScspAccountConnectVo> consumer, Consumer<Bundle> resultConsumer,
                        BiConsumer<String, Bundle> errorConsumer) {
        Context context = ContextFactory.getApplicationContext();
        CountDownLatch latch = new CountDownLatch(1);
        ScspAccountService service = new ScspAccountService(consumer, resultConsumer, errorConsumer, latch);
        Intent intent = new Intent(ACCOUNT_SERVICE).setPackage(ACCOUNT_PACKAGE);
        // The connection callbacks go straight to ScspAccountService, which hands them to its own
        // executor, so a caller on the main thread does not block its own connection.
        if (!context.bindService(intent, Context.BIND_AUTO_CREATE, Runnable::run, service)) {
            logger.e("bindService failed.");
            context.unbindService(service);
            return;
        }
        try {
            // The timeout is read for each request and taken as milliseconds. await gives false
            // when the timeout passes with the latch still at one, so with a timeout of 0 the
            // request is canceled unless the latch has already reached zero.
            if (!latch.await(ScspAccountPlugin.get().getTimeout(), TimeUnit.MILLISECONDS)) {
                logger.e("Request timed out.");
                service.cancel();
            }
        } catch (InterruptedException e) {
            logger.e("Request interrupted.");
            service.cancel();
            // Restores the interrupt flag that await cleared, so code further up the stack still
            // sees the interruption.
            Thread.currentThread().interrupt();
        } finally {
            context.unbindService(service);
        }
    }
}
