/*
 * Runnable that InfoManager.scheduleShow posts with a 0 or 250 ms delay to run showInfos on the
 * handler's thread.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

class ShowInfoTask implements Runnable
{

    final InfoManager manager;

    ShowInfoTask(InfoManager infoManager)
    {
        manager = infoManager;
    }

    @Override
    public void run()
    {
        manager.showInfos();
    }
}
