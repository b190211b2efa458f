/*
 * Maps device and network conditions to the Result that blocks a configuration download. Each map
 * entry pairs a Boolean supplier with the Result to report when that supplier returns true.
 * runtimeVerify checks the runtime map, networkVerify the wifi check, and verifyAll checks both.
 * Each method returns the first matching entry's Result in map iteration order, or Result.Holder's
 * initial value when nothing matches.
 */
package com.samsung.android.scpm.configuration;

import scpm.core.SystemStatProvider;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

class ConfigurationPolicy {
    /**
     * One SystemStatProvider instance is shared by all three runtime suppliers.
     */
    private static final SystemStatProvider SYSTEM_STAT = new SystemStatProvider();

    /**
     * The keys are only iterated, never looked up, so HashMap iteration order decides which entry
     * is found first when several conditions hold.
     */
    private static final Map<Supplier<Boolean>, Result> RUNTIME_POLICIES = new HashMap<>();
    private static final Map<Supplier<Boolean>, Result> NETWORK_POLICIES = new HashMap<>();

    static {
        // temperature_high, storage_full and battery_low all carry code 70000000, so only the
        // message tells them apart.
        RUNTIME_POLICIES.put(
                new ConditionSupplier(SYSTEM_STAT),
                new Result(70000000, "temperature_high"));
        RUNTIME_POLICIES.put(
                new SystemStatSupplier(SYSTEM_STAT, 0),
                new Result(70000000, "storage_full"));
        RUNTIME_POLICIES.put(
                new SystemStatSupplier(SYSTEM_STAT, 1),
                new Result(70000000, "battery_low"));

        // The method reference serves as the supplier; it yields true whenever wifiConnected
        // reports false, which gives 60000001 wifi_unstable.
        NETWORK_POLICIES.put(
                ConfigurationPolicy::isWifiDisconnected, new Result(60000001, "wifi_unstable") );
    }

    static Boolean isWifiDisconnected() {
        return !UtilityFactory.get().wifiConnected.get();
    }

    /**
     * The search stops at the first supplier that returns true, so later suppliers are not
     * evaluated.
     */
    public static Result runtimeVerify() {
        Result.Holder holder = new Result.Holder();
        RUNTIME_POLICIES.entrySet().stream()
                .filter(ConfigurationPolicy::isRuntimeVerifyMatched)
                .findFirst()
                .ifPresent(e -> captureRuntimeResult(holder, e));
        return holder.result;
    }

    private static boolean isRuntimeVerifyMatched(Map.Entry<Supplier<Boolean>, Result> e) {
        return e.getKey().get();
    }

    private static void captureRuntimeResult(Result.Holder holder, Map.Entry<Supplier<Boolean>, Result> e) {
        holder.result = e.getValue();
    }

    /**
     * With a single entry, this returns wifi_unstable exactly when wifi is down.
     */
    public static Result networkVerify() {
        Result.Holder holder = new Result.Holder();
        NETWORK_POLICIES.entrySet().stream()
                .filter(ConfigurationPolicy::isNetworkVerifyMatched)
                .findFirst()
                .ifPresent(e -> captureNetworkResult(holder, e));
        return holder.result;
    }

    private static boolean isNetworkVerifyMatched(Map.Entry<Supplier<Boolean>, Result> e) {
        return e.getKey().get();
    }

    private static void captureNetworkResult(Result.Holder holder, Map.Entry<Supplier<Boolean>, Result> e) {
        holder.result = e.getValue();
    }

    /**
     * A runtime match is stored first and a network match then overwrites it. With low battery and
     * no wifi the result is therefore wifi_unstable, and a runtime result survives only while wifi
     * is up.
     */
    public static Result verifyAll() {
        Result.Holder holder = new Result.Holder();

        RUNTIME_POLICIES.entrySet().stream()
                .filter(ConfigurationPolicy::isVerifyAllRuntimeMatched)
                .findFirst()
                .ifPresent(e -> captureVerifyAllResult(holder, e));

        NETWORK_POLICIES.entrySet().stream()
                .filter(ConfigurationPolicy::isVerifyAllNetworkMatched)
                .findFirst()
                .ifPresent(e -> captureVerifyAllFallback(holder, e));

        return holder.result;
    }

    private static boolean isVerifyAllRuntimeMatched(Map.Entry<Supplier<Boolean>, Result> e) {
        return e.getKey().get();
    }

    private static void captureVerifyAllResult(Result.Holder holder, Map.Entry<Supplier<Boolean>, Result> e) {
        holder.result = e.getValue();
    }

    private static boolean isVerifyAllNetworkMatched(Map.Entry<Supplier<Boolean>, Result> e) {
        return e.getKey().get();
    }

    private static void captureVerifyAllFallback(Result.Holder holder, Map.Entry<Supplier<Boolean>, Result> e) {
        holder.result = e.getValue();
    }
}
