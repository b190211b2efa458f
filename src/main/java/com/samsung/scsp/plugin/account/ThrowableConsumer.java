/*
 * Like java.util.function.Consumer, except that accept may throw checked exceptions.
 */
package com.samsung.scsp.plugin.account;

/**
 * A consumer whose accept may throw, such as a binder call to the account service; callers catch
 * what it throws.
 */
public interface ThrowableConsumer<T> {
    void accept(T t) throws Exception;
}
