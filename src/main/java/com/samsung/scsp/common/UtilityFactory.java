/*
 * Collects hashing, encoding, threading, network, device and database helpers into one lazily
 * created singleton whose public final fields are functional interfaces, so callers write
 * get().sha256.apply(s) and similar. Each field is a method reference. Most point to private
 * wrappers; the Safe wrappers run the work through FaultBarrier with an empty string or false as
 * the default. The rest call Build or the platform directly, or forward to a single UtilityImpl
 * instance. The composite network checks read the factory's own fields, so they combine the
 * results of the single-transport and single-capability suppliers.
 */
package com.samsung.scsp.common;

import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.util.HashUtil;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class UtilityFactory {
    /**
     * Default result handed to FaultBarrier by every string-returning wrapper.
     */
    private static final String EMPTY = "";
    private final UtilityImpl impl;
    private final ExecutorService executorService;
    /**
     * Runs work on the shared eight-thread pool, unlike async, asyncTimedOut and asyncNamed, which
     * each start a new thread per call.
     */
    public final Consumer<Runnable> threadPool;
    public final Consumer<Runnable> async;
    public final BiConsumer<Runnable, Long> asyncTimedOut;
    public final BiConsumer<Runnable, String> asyncNamed;
    public final Function<byte[], String> base64;
    public final Function<String, String> sha256;
    public final Function<InputStream, String> sha256stream;
    public final Function<File, String> sha256file;
    public final Function<byte[], String> sha256bytes;
    public final Function<String, String> sha1;
    public final Function<InputStream, String> sha1stream;
    public final Function<File, String> sha1file;
    public final Function<String, String> md5;
    public final Supplier<Bundle> bundle;
    public final Predicate<String> empty;
    public final Supplier<String> modelName;
    public final Supplier<Integer> sdkVersion;
    public final Predicate<String> packageEnabled;
    public final Function<String, String> packageSignature;
    public final Supplier<String> deviceName;
    public final Supplier<Boolean> wifiConnected;
    public final Supplier<Boolean> mobileConnected;
    public final Supplier<Boolean> ethernetConnected;
    public final Supplier<Boolean> networkConnected;
    public final Supplier<Boolean> netCapabilityValidated;
    public final Supplier<Boolean> netCapabilityInternet;
    public final Supplier<Boolean> networkCapability;
    public final Consumer<ConnectivityManager.NetworkCallback> requestNetwork;
    public final Consumer<ConnectivityManager.NetworkCallback> unregisterNetworkCallback;
    public final BiConsumer<SQLiteDatabase, Runnable> transaction;
    public final Consumer<AutoCloseable> close;
    public final Function<Integer, String> random;
    public final Function<BatchRequest, Integer> batch;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first get() call, and JVM class initialization makes that construction run once.
     */
    public static class UtilityFactoryHolder {
        private static final UtilityFactory INSTANCE = new UtilityFactory();

        private UtilityFactoryHolder() {
        }
    }

    private UtilityFactory() {
        // Must come first: impl::deviceName and the other impl references below evaluate impl when
        // they are created, and a null receiver there throws NullPointerException.
        impl = new UtilityImpl();
        bundle = Bundle::new;
        empty = StringUtil::isEmpty;
        modelName = UtilityFactory::doGetModelName;
        sdkVersion = UtilityFactory::doGetSdkVersion;
        executorService = Executors.newFixedThreadPool(8);
        // executorService is assigned just above for the same reason: the bound reference captures
        // the receiver immediately.
        threadPool = executorService::execute;
        async = UtilityFactory::doRunAsync;
        asyncTimedOut = UtilityFactory::doRunAsyncTimedOut;
        asyncNamed = UtilityFactory::doRunAsyncNamed;
        base64 = UtilityFactory::doBase64EncodeSafe;
        sha256 = UtilityFactory::doSha256StringSafe;
        sha256stream = UtilityFactory::doSha256StreamSafe;
        sha256file = UtilityFactory::doSha256FileSafe;
        sha256bytes = UtilityFactory::doSha256BytesSafe;
        // These this-bound references capture the instance under construction; nothing in the
        // constructor invokes them, so the fields they read are all set before they run.
        sha1 = this::doSha1StringSafe;
        sha1stream = this::doSha1StreamSafe;
        sha1file = this::doSha1FileSafe;
        md5 = this::doMd5Safe;
        packageEnabled = UtilityFactory::doIsPackageEnabledSafe;
        packageSignature = this::doGetSignatureSafe;
        deviceName = impl::deviceName;
        wifiConnected = this::doIsWifiTransportConnected;
        mobileConnected = this::doIsCellularConnected;
        ethernetConnected = this::doIsEthernetConnected;
        networkConnected = this::doIsAnyNetworkConnected;
        netCapabilityValidated = this::doIsNetworkCapabilityValidated;
        netCapabilityInternet = this::doHasInternetCapability;
        networkCapability = this::doIsInternetValidated;
        requestNetwork = impl::requestNetwork;
        unregisterNetworkCallback = impl::unregisterNetworkCallback;
        transaction = impl::transaction;
        close = UtilityFactory::doCloseQuietly;
        random = impl::random;
        batch = impl::batch;
    }

    /**
     * Returns the same instance on every call; the first access to UtilityFactoryHolder is what
     * triggers its creation.
     */
    public static UtilityFactory get() {
        return UtilityFactoryHolder.INSTANCE;
    }

    private static String doGetModelName() {
        return Build.MODEL;
    }

    private static Integer doGetSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static String doSha256Stream(InputStream inputStream) {
        return HashUtil.getFileSHA256(inputStream);
    }

    private String doSha1String(String string) {
        return impl.getSHA1Hash(string);
    }

    private String doSha1StringSafe(String string) {
        // The cast reads the untyped obj of FaultBarrier's result; EMPTY is supplied as the
        // default result.
        return (String) FaultBarrier.get(() -> doSha1String(string), EMPTY).obj;
    }

    private String doSha1Stream(InputStream inputStream) {
        return impl.getSHA1Hash(inputStream);
    }

    private String doMd5Safe(String string) {
        // Unlike the SHA wrappers, this wrapper and the Base64 wrapper pass an extra true flag to
        // FaultBarrier.get.
        return (String)FaultBarrier.get(() -> doMd5Of(string), EMPTY, true).obj;
    }

    private static void doRunAsync(Runnable runnable) {
        // Starts an unnamed thread and returns at once; the caller gets no handle to join or
        // interrupt it.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private static String doSha256StringSafe(String string) {
        return (String) FaultBarrier.get(() -> doSha256String(string), EMPTY).obj;
    }

    private static String doSha256String(String string) {
        return HashUtil.getStringSHA256(string);
    }

    private static String doSha256StreamSafe(InputStream inputStream) {
        return (String) FaultBarrier.get(() -> doSha256Stream(inputStream), EMPTY).obj;
    }

    private static String doSha256FileSafe(File file) {
        return (String) FaultBarrier.get(() -> doSha256File(file), EMPTY).obj;
    }

    private static String doSha256File(File file) {
        return HashUtil.getFileSHA256(file);
    }

    private static String doSha256Bytes(byte[] bytes) {
        return HashUtil.getByteArraySHA256(bytes);
    }

    private static String doBase64EncodeSafe(byte[] bytes) {
        return (String) FaultBarrier.get(() -> doBase64Encode(bytes), EMPTY, true).obj;
    }

    private String doSha1File(File file) {
        return impl.getSHA1Hash(file);
    }

    private static String doSha256BytesSafe(byte[] bytes) {
        return (String) FaultBarrier.get(() -> doSha256Bytes(bytes), EMPTY).obj;
    }

    private String doSha1FileSafe(File file) {
        return (String) FaultBarrier.get(() -> doSha1File(file), EMPTY).obj;
    }

    private String doMd5Of(String string) {
        return impl.md5(string);
    }

    private String doGetSignatureSafe(String string) {
        return (String) FaultBarrier.get(() -> doGetSignature(string), EMPTY).obj;
    }

    private String doSha1StreamSafe(InputStream inputStream) {
        return (String) FaultBarrier.get(() -> doSha1Stream(inputStream), EMPTY).obj;
    }

    private String doGetSignature(String string) {
        return impl.signature(string);
    }

    private static Boolean doIsPackageEnabled(String string) {
        // Treats setting values of 1 or lower as enabled and anything higher as not. An unknown
        // package name makes the platform call throw, and doIsPackageEnabledSafe hands that call
        // to FaultBarrier with FALSE as the default.
        return ContextFactory.getBaseContext().getPackageManager().getApplicationEnabledSetting(string) <= 1;
    }

    private static boolean doIsPackageEnabledSafe(String string) {
        // The result is unboxed to boolean, which is why a non-null Boolean default is supplied.
        return (boolean) FaultBarrier.get(() -> doIsPackageEnabled(string), Boolean.FALSE).obj;
    }

    private Boolean doIsWifiTransportConnected() {
        // Each transport check passes a fixed transport id to UtilityImpl, which tests it against
        // the active network only.
        return impl.networkConnected(1);
    }

    private Boolean doIsCellularConnected() {
        return impl.networkConnected(0);
    }

    private Boolean doIsEthernetConnected() {
        return impl.networkConnected(3);
    }

    private static void doJoinThread(Thread thread, Long waitOver) throws InterruptedException {
        thread.join(waitOver);
    }

    private Boolean doIsAnyNetworkConnected() {
        // Short-circuits: a later transport is checked only when the earlier ones report false, so
        // one call can make up to three capability queries.
        return wifiConnected.get() || mobileConnected.get() || ethernetConnected.get();
    }

    private Boolean doIsNetworkCapabilityValidated() {
        return impl.networkCapability(16);
    }

    private Boolean doHasInternetCapability() {
        return impl.networkCapability(12);
    }

    private Boolean doIsInternetValidated() {
        // True only when both capability checks pass; the internet check is skipped when the
        // validated check is false.
        return netCapabilityValidated.get() && netCapabilityInternet.get();
    }

    private static void doCloseResource(AutoCloseable autoCloseable) throws Exception {
        // Null is accepted and ignored, so callers can close resources that may never have been
        // opened.
        if (autoCloseable != null) {
            autoCloseable.close();
        }
    }

    private static void doCloseQuietly(AutoCloseable autoCloseable) {
        // Errors from close go to FaultBarrier.run instead of to the caller.
        FaultBarrier.run(() -> doCloseResource(autoCloseable));
    }

    private static void doRunAsyncTimedOut(Runnable runnable, Long millis) {
        Thread thread = new Thread(runnable);
        thread.start();
        // Blocks the caller for at most millis; once the wait ends, the thread keeps running in
        // the background. A value of 0 makes join wait until the thread finishes. An interrupt
        // during the wait is handed to FaultBarrier.run.
        FaultBarrier.run(() -> doJoinThread(thread, millis));
    }

    private static void doRunAsyncNamed(Runnable runnable, String string) {
        // The string becomes the thread's name, so it shows in thread dumps and logs.
        new Thread(runnable, string).start();
    }

    private static String doBase64Encode(byte[] bytes) {
        return Base64.encodeToString(bytes, 2);
    }
}
