/*
 * Runnable posted by InfoManager.removeItemAt that asks the manager's list view to remove the row
 * at the stored position, on the handler's thread.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

class RemoveItemTask implements Runnable
{

    final InfoManager manager;
    final int position;

    RemoveItemTask(InfoManager infoManager, int remIndex)
    {
        manager = infoManager;
        position = remIndex;
    }

    @Override
    public void run()
    {
        manager.listView.removeItem(position);
    }
}
