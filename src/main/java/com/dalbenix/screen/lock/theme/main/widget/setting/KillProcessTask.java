/*
 * Kills the background processes of running apps off the main thread, then refreshes the clean-up
 * view's icon list. ProcessManager supplies the running apps and ActivityManager kills each
 * package. The resulting list reaches onAppsLoaded on the UI thread through onPostExecute, where
 * it replaces CleanAnimationView.appIcons.
 */
package com.dalbenix.screen.lock.theme.main.widget.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.dalbenix.screen.lock.theme.main.process.AppProcess;
import com.dalbenix.screen.lock.theme.main.process.ProcessManager;

import java.util.List;

class KillProcessTask extends AsyncTask<Context, Void, List<AppProcess>> {

    final CleanAnimatorListener listener;

    KillProcessTask(CleanAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<AppProcess> doInBackground(Context... contexts) {
        return killBackgroundApps(contexts);
    }

    @Override
    protected void onPostExecute(List<AppProcess> appProcessInfoList) {
        onAppsLoaded(appProcessInfoList);
    }

    protected List<AppProcess> killBackgroundApps(Context... contexts) {
        // Only the first context passed to execute is used.
        List<AppProcess> appProcessInfoList = ProcessManager.getInstance(contexts[0]).getRunningApps();
        // An exception stops the loop at the failing package, but the whole list is still returned
        // and its icons are still shown.
        try {
            ActivityManager am = (ActivityManager) contexts[0].getSystemService(Context.ACTIVITY_SERVICE);
            for (AppProcess appProcessInfo : appProcessInfoList) {
                am.killBackgroundProcesses(appProcessInfo.packageName);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return appProcessInfoList;
    }

    protected void onAppsLoaded(List<AppProcess> appProcessInfoList) {
        super.onPostExecute(appProcessInfoList);
        // Clearing before addAll makes the icons reflect only this run.
        listener.view.appIcons.clear();
        listener.view.appIcons.addAll(listener.view.loadAppIcons(appProcessInfoList));
    }
}
