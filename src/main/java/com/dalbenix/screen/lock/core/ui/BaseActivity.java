/*
 * Base for the app's activities that tracks every live instance in a static list and routes back
 * presses through the last resumed fragment first. An activity flagged with setExitOnBack finishes
 * the other tracked activities and kills the process when it is destroyed.
 */
package com.dalbenix.screen.lock.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;

import com.dalbenix.screen.lock.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements BaseFragment.FragmentHost {
    private static List activeActivities;

    static {
        if (activeActivities == null) {
            activeActivities = new ArrayList();
        }
    }

    /**
     * Set by the last BaseFragment to resume; nothing here clears it.
     */
    protected BaseFragment currentFragment;
    private boolean exitOnBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeActivities.add(this);
        Logger.log("onCreate : " + getClass().getSimpleName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("onNewIntent : " + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Removed before the exit loop so that this activity is not asked to finish itself.
        activeActivities.remove(this);
        super.onDestroy();
        if (exitOnBack) {
            if (activeActivities != null && !activeActivities.isEmpty()) {
                for (BaseActivity activity : (List<BaseActivity>)activeActivities) {
                    activity.finish();
                }
            }
            // Runs right after the finish calls and does not wait for those activities to be
            // destroyed.
            Process.killProcess(Process.myPid());
        }
    }

    public void setExitOnBack(boolean exitOnBack) {
        this.exitOnBack = exitOnBack;
    }

    @Override
    public void onFragmentAttached(BaseFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            // A fragment returning true consumes the press. Otherwise the fragment back stack is
            // popped, and only an empty stack falls through to default handling.
            if (!currentFragment.interceptBackPress()) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    super.onBackPressed();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        } else {
            // Exceptions from the default handling are printed and swallowed.
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
