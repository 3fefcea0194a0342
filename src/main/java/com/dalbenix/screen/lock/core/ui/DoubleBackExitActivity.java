/*
 * Requires two back presses within two seconds to leave. The first shows a tip and sets a flag
 * that a delayed task clears. The second goes to BaseActivity's handling, and the exit-on-back
 * setting then finishes the other activities and kills the process on destroy.
 */
package com.dalbenix.screen.lock.core.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;

public class DoubleBackExitActivity extends BaseActivity {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable exitTask = new ResetExitFlagTask(this);
    boolean exitPending;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setExitOnBack(true);
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(exitTask);
        if (exitPending){
            super.onBackPressed();
            return;
        }
        Toast.makeText(this, R.string.quit_tip, Toast.LENGTH_SHORT).show();
        exitPending = true;
        handler.postDelayed(exitTask, 2000);
    }
}
