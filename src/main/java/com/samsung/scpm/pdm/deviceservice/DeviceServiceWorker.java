package com.samsung.scpm.pdm.deviceservice;

import app.backend.BundleTask;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

public class DeviceServiceWorker extends Worker {

    public static final Logger logger = Logger.get("DeviceServiceWorker");

    public DeviceServiceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        logger.i("onCreate");
    }

    @Override
    public final Result doWork() {
        // Runs the sync (BundleTask 2) under FaultBarrier, with Result.failure() passed as the fallback
        // value; the worker's Result is read from its obj field.
        return (Result) FaultBarrier.get(new BundleTask(2, this), Result.failure()).obj;
    }
}
