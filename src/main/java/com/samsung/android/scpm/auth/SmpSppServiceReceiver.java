/*
 * Extends the push registration receiver only to add a static fixed pool of four threads, created
 * when the class loads.
 */
package com.samsung.android.scpm.auth;

import smp.push.SppRegistrationReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmpSppServiceReceiver extends SppRegistrationReceiver {
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
}
