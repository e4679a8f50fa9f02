package com.transsion.gamead.proguard;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * Application-wide shared Handler backed by the main Looper.
 * Class loading also starts the shared "SingletonHandlerThread".
 */
public abstract class SingletonHandlers {
    /**
     * Work posted here runs on the UI thread.
     */
    public static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        // With two or fewer cores the shared thread runs at background priority to leave CPU for
        // the main thread.
        int threadPriority = Runtime.getRuntime().availableProcessors() <= 2 ?
                Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT;
        HandlerThread backgroundThread = new HandlerThread("SingletonHandlerThread", threadPriority);
        backgroundThread.start();
        new Handler(backgroundThread.getLooper());
    }
}
