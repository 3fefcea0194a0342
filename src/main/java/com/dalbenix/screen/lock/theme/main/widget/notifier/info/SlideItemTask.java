/*
 * Runnable posted by InfoManager.slideItem that passes a pixel offset, an animate flag and a
 * position to the list view's slideItems on the handler's thread. In the shown code the position
 * is the time marker's adapter index.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

class SlideItemTask implements Runnable
{

    final InfoManager manager;
    final float offset;
    final boolean smooth;
    final int position;

    SlideItemTask(InfoManager infoManager, float delta, boolean animate, int position)
    {
        manager = infoManager;
        offset = delta;
        smooth = animate;
        this.position = position;
    }

    @Override
    public void run()
    {
        manager.listView.slideItems(offset, smooth, position);
    }
}
