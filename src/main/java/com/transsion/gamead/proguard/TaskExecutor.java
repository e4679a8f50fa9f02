package com.transsion.gamead.proguard;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * executor runs the SDK's background work (config requests, ps provider I/O) in order on one
 * thread; post and execute hand listener callbacks to the main thread.
 */
public abstract class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GameAdTask");
        thread.setDaemon(true);
        return thread;
    });

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void execute(Runnable task) {
        mainHandler.post(task);
    }
}
