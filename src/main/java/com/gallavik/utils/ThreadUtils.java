package com.gallavik.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The UI thread, and one scheduled background thread for repeating tasks.
 */
public class ThreadUtils {
    private static ScheduledExecutorService mSingle;

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Runs at once when called on the UI thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the task on the single scheduled thread, first after initialDelay, then every period.
     */
    public static <T> void executeBySingleAtFixRate(Task<T> task, long initialDelay, long period, TimeUnit unit) {
        synchronized (ThreadUtils.class) {
            if (mSingle == null) {
                mSingle = Executors.newSingleThreadScheduledExecutor(runnable -> {
                    Thread thread = new Thread(runnable, "xlab-single");
                    thread.setDaemon(true);
                    return thread;
                });
            }
        }
        mSingle.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    /**
     * doInBackground runs on the scheduled thread; its result goes to onSuccess, or what it threw to
     * onFail, both on the UI thread.
     */
    public abstract static class Task<T> implements Runnable {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        @Override
        public void run() {
            try {
                T result = doInBackground();
                runOnUiThread(() -> onSuccess(result));
            } catch (Throwable t) {
                runOnUiThread(() -> onFail(t));
            }
        }
    }
}
