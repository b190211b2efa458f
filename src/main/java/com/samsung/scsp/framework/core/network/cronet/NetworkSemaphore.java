package com.samsung.scsp.framework.core.network.cronet;

import a.c.b.a.f;

import com.samsung.scsp.framework.core.ScspException;

import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

/**
 * You can determine when this request is complete by blocking using acquire()
 * regardless of synchronous or asynchronous.
 *
 * When acquire(), release exception information is received together. you can throw
 * an Exception using release exception information.
 *
 * @see NetworkSemaphore#releaseExceptionally(f.a_2)
 * @see NetworkSemaphore#releaseExceptionally(Exception)
 * @see NetworkSemaphore#acquireExceptionally()
 */
class NetworkSemaphore extends Semaphore {
    /**
     * These fields are written before release() and read after acquire(). The semaphore's
     * release/acquire ordering makes the writes visible to the waiting thread.
     */
    private ScspException exception;
    private f.a_2 throwableRunnable;

    NetworkSemaphore() {
        // Starts with zero permits, so acquireExceptionally blocks until some release happens.
        super(0);
    }

    /**
     * If there is previously released exception information, an exception is thrown.
     * If there is a throwableRunnable, it is executed first and its error is thrown.
     * @throws ScspException if calling super acquire() throws an InterruptedException,
     *                                    a releaseException happened,
     *                                    or an error occurred while executing throwableRunnable
     */
    @SneakyThrows
    void acquireExceptionally() {
        try {
            super.acquire();
        } catch (InterruptedException e) {
            throw new ScspException(60000000, "An interrupt error occurred while waiting for network operation.", e);
        }
        // The stored runnable runs on the waiting thread, not the Cronet thread. A ScspException
        // it throws passes through unchanged; anything else is wrapped with code 60000000.
        if (throwableRunnable != null) {
            try {
                throwableRunnable.run();
            } catch (ScspException e) {
                throw e;
            } catch (Throwable e) {
                throw new ScspException(60000000, "An error occurred onSucceeded or onFailed.", e);
            }
        }
        // Checked after the runnable, so an error thrown by the runnable takes precedence.
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * The passed throwableRunnable is executed when acquireExceptionally() is called,
     * and an error it raises is thrown as a ScspException.
     *
     * @param throwableRunnable the throwable code block.
     */
    void releaseExceptionally(f.a_2 throwableRunnable) {
        this.throwableRunnable = throwableRunnable;
        super.release();
    }

    /**
     * A ScspException occurs when acquireExceptionally() is called.
     */
    void releaseExceptionally(Exception exception) {
        // Anything other than a ScspException is wrapped, so callers only ever see ScspException.
        if (exception instanceof ScspException) {
            this.exception = (ScspException) exception;
        } else {
            this.exception = new ScspException(60000000, "An error occurred onSucceeded or onFailed.", exception);
        }
        super.release();
    }

}
