/*
 * Keeps a static handle to its live instance so that close can finish it from code that holds no
 * reference to the activity. onCreate sets the handle, and close or onDestroy clears it.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Transparent activity kept in front while LockOverlay's loading window shows a theme being
 * loaded. LockOverlay starts it with the window and closes it once the lock view is up.
 */
public class PreviewLoadingActivity extends Activity {
    private static PreviewLoadingActivity currentInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    protected void onDestroy() {
        // A later launch may already have put a newer instance in the handle; clearing it then
        // would leave that one out of close's reach.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PreviewLoadingActivity.class);
        // LockOverlay runs in a service, so the activity needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing when no instance is live.
     */
    public static void close() {
        if (currentInstance != null) {
            currentInstance.finish();
            // Cleared at once, so a second close before onDestroy does nothing.
            currentInstance = null;
        }
    }
}
