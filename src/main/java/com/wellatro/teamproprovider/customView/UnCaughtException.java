/*
 * Logs the crash with the context's class name and stack trace through AppLogger, then passes it
 * to the handler captured at construction.
 */
package com.wellatro.teamproprovider.customView;

import android.content.Context;
import android.util.Log;

import com.wellatro.teamproprovider.layers.AppLogger;

/**
 * Logs a crash, then hands it to the handler that was the default before this one.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public UnCaughtException(Context context) {
        this.context = context;
        // The default handler at construction time is kept; handlers set later are not chained.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AppLogger.log("UnCaughtException", context.getClass().getSimpleName() + ": " + Log.getStackTraceString(throwable));
        // Without an earlier handler the crash is only logged and not passed on.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
