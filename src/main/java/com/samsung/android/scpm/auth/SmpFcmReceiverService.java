/*
 * Subclasses the push message service only to add a static fixed pool of four threads, created
 * when the class loads.
 */
package com.samsung.android.scpm.auth;

import smp.push.SmpFcmMessageService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmpFcmReceiverService extends SmpFcmMessageService {
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
}
