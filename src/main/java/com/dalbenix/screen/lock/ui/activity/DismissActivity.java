/*
 * Full-screen activity that starts the alarm and loads break-in records when created, and swallows
 * every key event while shown. A static field holds the live instance so finishDismiss can close
 * it from anywhere, and finish clears that field. Screen-state listening runs only between
 * onResume and onPause.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.model.AlarmPlayer;
import com.dalbenix.screen.lock.model.camera.BreakInManager;
import com.dalbenix.screen.lock.screen.controller.ScreenStateManager;

public class DismissActivity extends Activity {
    /**
     * Set in onCreate and reset to null in finish; null means there is no instance to close.
     */
    public static DismissActivity currentInstance = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dismiss);
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Plain assignment replaces every flag already in the params rather than adding these
        // three.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        window.setAttributes(params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color 0 is fully transparent; these setters exist only from API 21.
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        }

        currentInstance = this;
        AlarmPlayer.getInstance().alert(this);
        BreakInManager.getInstance().loadRecords(getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenStateManager.getInstance().startListen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenStateManager.getInstance().stopListen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Returning true consumes every key, Back and volume included, so none reaches the default
        // handling.
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        currentInstance = null;
    }

    public static void finishDismiss() {
        // Any exception from finish is printed and dropped.
        try {
            if (currentInstance != null) {
                currentInstance.finish();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(final Context context) {
        final Intent intent = new Intent();
        // Needed because the context may be a Service or Application, which cannot start an
        // activity without a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, DismissActivity.class);
        context.startActivity(intent);
    }
}
