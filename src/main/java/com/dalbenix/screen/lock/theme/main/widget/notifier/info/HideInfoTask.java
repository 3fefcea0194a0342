/*
 * Runnable that calls InfoManager.hideInfos when the handler runs it; showInfos posts it one
 * second out.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

class HideInfoTask implements Runnable
{

    final InfoManager manager;

    HideInfoTask(InfoManager infoManager)
    {
        manager = infoManager;
    }

    @Override
    public void run()
    {
        manager.hideInfos();
    }
}
