/*
 * Holds process-wide statics that setUp fills in: the application context, a "main" and a "work"
 * handler supplied by the caller, and the debuggable flag. The post methods forward runnables to
 * one of the two handlers. Before setUp they throw a RuntimeException instead of silently dropping
 * the task.
 */
package com.dalbenix.screen.lock.core;

import android.content.Context;
import android.os.Handler;

import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.theme.util.RomUtils;

public class AppHelper {
    /**
     * Written by setUp and false until then.
     */
    public static boolean debuggable;

    private static Context context;
    private static Handler mainHandler;
    private static Handler workHandler;

    public static void setUp(Context context, Handler mainHandler, Handler workHandler){
        AppHelper.context = context;
        AppHelper.mainHandler = mainHandler;
        AppHelper.workHandler = workHandler;

        // Logging follows whatever RomUtils.isDebuggable reports for this context.
        debuggable = RomUtils.isDebuggable(context);
        Logger.setEnabled(debuggable);
        DrawUtils.resetDensity(context);
    }

    public static void post(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else {
            throw new RuntimeException("call setUp first");
        }
    }

    public static void postToWork(Runnable runnable) {
        if (workHandler!= null) {
            workHandler.post(runnable);
        } else {
            throw new RuntimeException("call setUp first");
        }
    }

    public static void postDelayed(Runnable runnable, long delay){
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, delay);
        } else {
            throw new RuntimeException("call setUp first");
        }
    }

    public static void postDelayedToWork(Runnable runnable, long delay){
        if (workHandler!= null) {
            workHandler.postDelayed(runnable, delay);
        } else {
            throw new RuntimeException("call setUp first");
        }
    }

    /**
     * Cancels only on the work handler, so runnables given to post or postDelayed stay queued.
     * Called before setUp, it throws NullPointerException rather than the setUp message.
     */
    public static void removeCallbacks(Runnable runnable){
        workHandler.removeCallbacks(runnable);
    }

    /**
     * Null until setUp runs.
     */
    public static Context getContext(){
        return context;
    }
}
