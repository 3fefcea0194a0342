/*
 * Keeps the rows of a notifier list in step with incoming items. A new key is inserted, a known
 * key replaces its older copy, and a clicked item is removed and, unless only removal is asked,
 * opened through an unlock broadcast. When the list is at its top, an insert is staged: the item
 * waits in pendingQueue, a DefaultItem time marker is appended and the rows below slide, and
 * onInfoAction later moves the queued item into the list. A replacement that needs an animated
 * removal queues the old item and then the new one, and event 2 consumes them in that order.
 * Slide, removal, show and hide steps are posted as small Runnable tasks on one Handler.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.notifier.InfoAdapter;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.AppItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.DefaultItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.NotifierItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.PhoneItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.SmsItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.TutorialItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.list.DragSortListView;
import com.dalbenix.screen.lock.theme.main.widget.notifier.list.InfoActionListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InfoManager implements InfoActionListener
{
    private InfoAdapter adapter;
    /**
     * Package-visible so RemoveItemTask and SlideItemTask can reach the list view directly.
     */
    DragSortListView listView;
    /**
     * List handed to the constructor, edited in place here; the adapter only learns of changes
     * through notifyAdapter.
     */
    private List infoList;
    /**
     * One DefaultItem reused as a marker row: addTimeInfo stamps it with an event time and appends
     * it, and it is later removed by value.
     */
    private DefaultItem timeInfo;
    /**
     * Items waiting for an animation to end; onInfoAction polls them in FIFO order.
     */
    private ConcurrentLinkedQueue pendingQueue;
    /**
     * showInfos calls hideInfos when this queue is null or empty.
     */
    private ConcurrentLinkedQueue visibleQueue;
    /**
     * Key to current item; a hit in addInfo means replacement, a miss means a plain insert.
     */
    private Map infoByKey;
    /**
     * Set by hideInfos; from then on scheduleShow delays each show by 250 ms.
     */
    private boolean isStopped = false;
    private Runnable hideTask = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so every
     * posted task runs on that thread.
     */
    private Handler handler = new Handler();
    private Context context;

    /**
     * Cleared in showInfos; elsewhere it is only written into log messages.
     */
    private boolean addAnimating;
    /**
     * Registers itself as the list view's InfoActionListener, so slide and removal completions arrive in
     * onInfoAction. Tutorial rows are inserted right away, so listView must already be usable.
     */
    public InfoManager(InfoAdapter adapter, DragSortListView listView, List infos) {
        context = listView.getContext();
        this.adapter = adapter;
        this.listView = listView;
        infoList = infos;

        // These must exist before addTutorialInfos runs, because insertInfo logs and returns false
        // when pendingQueue or timeInfo is null.
        timeInfo = new DefaultItem();
        pendingQueue = new ConcurrentLinkedQueue();
        visibleQueue = new ConcurrentLinkedQueue();
        infoByKey = new HashMap();
        listView.setInfoActionListener(this);
        addTutorialInfos(listView.getContext());
    }

    public void addTutorialInfos(Context context)
    {
        // The second tutorial gets the time plus 1 ms, so the two event times always differ. The
        // update time is one day later.
        long now = System.currentTimeMillis();
        // Priority 2 is the left tutorial and 3 the right one; resetTutorial reads the priority to
        // record which was dismissed.
        if (!TutorialItem.isLeftTutorialShown(context))
        {
            TutorialItem tutorialItem1 = new TutorialItem();
            tutorialItem1.setPriority(2);
            tutorialItem1.setLeftText(context.getResources().getString(MainResources.StringRes.notifier_tutorial_remove_title));
            tutorialItem1.setRightText(context.getResources().getString(MainResources.StringRes.notifier_tutorial_remove_content));
            tutorialItem1.setEventTime(now);
            tutorialItem1.setUpdateTime(DateUtils.DAY_IN_MILLIS + now);
            // Added through insertInfo, not addInfo, so tutorials never get an entry in infoByKey.
            insertInfo(tutorialItem1);
        }
        if (!TutorialItem.isRightTutorialShown(context))
        {
            now += 1L;
            TutorialItem tutorialItem1 = new TutorialItem();
            tutorialItem1.setPriority(3);
            tutorialItem1.setLeftText(context.getResources().getString(MainResources.StringRes.notifier_tutorial_open_title));
            tutorialItem1.setRightText(context.getResources().getString(MainResources.StringRes.notifier_tutorial_open_content));
            tutorialItem1.setEventTime(now);
            tutorialItem1.setUpdateTime(DateUtils.DAY_IN_MILLIS + now);
            insertInfo(tutorialItem1);
        }
    }

    /**
     * Returns true when the item is placed at once, false when it is null, queued behind a
     * removal, or not placed by insertInfo. Example: list [A, B, C] and a new item with C's key:
     * the search finds index 2, the marker is appended to give [A, B, C, T], and if the adapter
     * reports T at 3, T is removed and the new item takes index 2.
     */
    public boolean addInfo(NotifierItem infoBaseBean)
    {
        boolean flag = false;
        if(infoBaseBean == null)
        {
            Log.e("InfoManager", (new StringBuilder()).append("infoBaseBean is null. mIsAddAnim : ").append(addAnimating).toString());
        } else
        {
            String key = infoBaseBean.getKey();
            NotifierItem old = (NotifierItem)infoByKey.get(key);
            if(old != null)
            {
                if(infoList == null)
                    return false;
                // Position of the item being replaced, or -1 if it is not in the list
                int i = 0;
                do
                {
                    if(i >= infoList.size())
                    {
                        i = -1;
                        break;
                    }
                    if(((NotifierItem)infoList.get(i)).isSameItem(old))
                        break;
                    i++;
                } while(true);
                // At the top row the new item simply overwrites the old one, with no marker or
                // animation.
                if(i == 0)
                {
                    infoByKey.put(key, infoBaseBean);
                    infoBaseBean.setSticky(false);
                    infoList.set(0, infoBaseBean);
                    scheduleShow();
                    flag = true;
                } else
                {
                    if(timeInfo == null || adapter == null || pendingQueue == null)
                        return false;
                    // The marker is appended first so that its adapter position decides the path.
                    addTimeInfo(infoBaseBean.getEventTime());
                    int timePosition = adapter.indexOf(timeInfo);
                    if(timePosition > 0)
                    {
                        infoByKey.put(key, infoBaseBean);
                        infoList.remove(timeInfo);
                        infoBaseBean.setSticky(false);
                        // An old item no longer in the list (still queued) leaves the others in
                        // place: the new one is added.
                        if(i >= 0)
                            infoList.set(i, infoBaseBean);
                        else
                            infoList.add(infoBaseBean);
                        scheduleShow();
                        flag = true;
                    } else
                    {
                        // Marker not found past the top: the old item and then the new one are
                        // queued, and onInfoAction's event 2 polls them in that order, removing
                        // the old and inserting the new.
                        infoByKey.put(key, infoBaseBean);
                        infoList.remove(timeInfo);
                        pendingQueue.add(old);
                        pendingQueue.add(infoBaseBean);
                        removeItemAt(i);
                    }
                }
            } else
            {
                // Recorded before inserting, so an item that is only queued is still found as a
                // replacement later.
                infoByKey.put(key, infoBaseBean);
                flag = insertInfo(infoBaseBean);
            }
            // Notifies even when the item was only queued.
            notifyAdapter();
        }
        return flag;
    }

    /**
     * Returns false when the input or state is missing, or when the item is queued for the slide
     * path; true otherwise.
     */
    public boolean insertInfo(NotifierItem infoBaseBean)
    {
        if(infoBaseBean == null || infoList == null || listView == null || pendingQueue == null || timeInfo == null)
        {
            Log.e("InfoManager", (new StringBuilder()).append("handleNormal infoBaseBean is null. mIsAddAnim : ").append(addAnimating).toString());
            return false;
        }
        boolean immediate = true;
        if(infoList.isEmpty())
        {
            // Empty list: the item becomes the only row and animates in at position 0 without
            // waiting on anything.
            infoList.add(infoBaseBean);
            scheduleShow();
            listView.animateItemIn(0, false);
        } else
        {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            // Scrolled away from the top: the item is appended without a slide, and the selection
            // moves down one row keeping the first child's top offset; below API 21 setSelection
            // takes no offset.
            if(firstVisiblePosition > 0)
            {
                infoList.add(infoBaseBean);
                if(listView.getChildCount() > 0)
                {
                    int deltaY = listView.getChildAt(0).getTop();
                    if(Build.VERSION.SDK_INT >= 21)
                        listView.setSelectionFromTop(firstVisiblePosition + 1, deltaY);
                    else
                        listView.setSelection(firstVisiblePosition + 1);
                }
                // Called directly instead of through scheduleShow, so there is no 0 or 250 ms
                // delay.
                showInfos();
            } else
            {
                // The new item is queued and shown after the slide animation
                immediate = false;
                pendingQueue.add(infoBaseBean);
                addTimeInfo(infoBaseBean.getEventTime());
                // Rows after the marker slide by one item_type_height_1 height, in pixels.
                int translationY = listView.getResources().getDimensionPixelSize(MainResources.DimenRes.item_type_height_1);
                int timePosition = adapter.indexOf(timeInfo);
                // If a row follows the marker, those rows slide and event 1 later swaps the marker
                // for the queued item; with the marker last the swap happens here. Example: count
                // 4 and marker at 1 slides, while marker at 3 gives 3 + 1 < 4 false.
                if(timePosition + 1 < adapter.getCount())
                    slideItem(translationY, true, timePosition);
                else
                {
                    infoList.remove(timeInfo);
                    // poll takes the oldest queued item, which is this one only if the queue was
                    // empty before.
                    infoList.add(pendingQueue.poll());
                    listView.animateItemIn(timePosition, true);
                }
            }
        }
        notifyAdapter();
        return immediate;
    }

    private void removeItemAt(int remIndex)
    {
        // Posted, so the view removes the row on a later turn of the handler's thread, after the
        // caller has finished updating and notifying.
        handler.post(new RemoveItemTask(this, remIndex));
    }

    private void addTimeInfo(long eventTime)
    {
        timeInfo.setEventTime(eventTime);
        infoList.add(timeInfo);
        notifyAdapter();
    }

    private void scheduleShow()
    {
        // Runs on the next handler turn, or 250 ms later once hideInfos has set isStopped.
        if(handler != null)
            handler.postDelayed(new ShowInfoTask(this), isStopped ? 250L : 0L);
    }

    private void slideItem(float delta, boolean animate, int position)
    {
        handler.post(new SlideItemTask(this, delta, animate, position));
    }

    /**
     * A HideInfoTask is posted one second out only while hideTask is still null, which holds just
     * for the first call.
     */
    final void showInfos()
    {
        addAnimating = false;
        if(visibleQueue == null || visibleQueue.size() <= 0)
            hideInfos();
        if(hideTask == null)
        {
            hideTask = new HideInfoTask(this);
            handler.postDelayed(hideTask, 1000L);
        }
    }

    final void hideInfos()
    {
        // Returns early once stopped, so the animation is stopped and the hide task cancelled only
        // once.
        if(isStopped)
            return;
        isStopped = true;
        listView.stopAnimation();
        if(hideTask != null)
            handler.removeCallbacks(hideTask);
    }

    private void notifyAdapter()
    {
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onInfoAction(int event)
    {
        if(infoList == null)
            return;
        // Event 1 ends a slide: the marker goes and the oldest queued item takes its place. Event
        // 2 polls twice, matching addInfo's order of old item then new; if the second poll finds
        // nothing, insertInfo gets null, logs and returns false. Other codes only notify the
        // adapter.
        switch(event)
        {
        case 1:
            if(timeInfo != null)
                infoList.remove(timeInfo);
            if(pendingQueue != null && pendingQueue.size() > 0)
            {
                NotifierItem next = (NotifierItem)pendingQueue.poll();
                infoList.add(next);
            }
            scheduleShow();
            break;

        case 2:
            if(pendingQueue != null)
            {
                NotifierItem removed = (NotifierItem)pendingQueue.poll();
                infoList.remove(removed);
                NotifierItem next = (NotifierItem)pendingQueue.poll();
                insertInfo(next);
            }
            break;
        }
        notifyAdapter();
    }

    public void onInfoClicked(NotifierItem infoBaseBean, boolean onlyRemove)
    {
        InfoActionHandler actionHandler = new InfoActionHandler(context);
        actionHandler.setAction(4, infoBaseBean);
        actionHandler.execute();
        // Removed before launching, so a dismissed tutorial is already marked shown.
        removeInfo(infoBaseBean);
        if(!onlyRemove)
            launchInfo(infoBaseBean);
    }

    /**
     * Each item type gets its own intent or behavior string sent through LockBroadcasts; any other
     * type does nothing.
     */
    public void launchInfo(NotifierItem i)
    {
        if(i == null || context == null)
            return;
        if(i instanceof PhoneItem)
        {
            Uri uri = Uri.parse((new StringBuilder()).append("tel:").append(((PhoneItem)i).getNumber()).toString());
            Intent call = new Intent("android.intent.action.DIAL", uri);
            LockBroadcasts.sendUnlockIntent(context, call);
        } else
        if(i instanceof SmsItem)
        {
            SmsItem sms = (SmsItem)i;
            // SMS display modes other than 1, 2 and 3 open nothing.
            switch(sms.getDisplayMode())
            {
            default:
                break;
            case 1:
            case 2:
                Uri smsToUri = Uri.parse((new StringBuilder()).append("smsto:").append(sms.getAddress().toString().trim()).toString());
                Intent sending = new Intent("android.intent.action.SENDTO", smsToUri);
                LockBroadcasts.sendUnlockIntent(context, sending);
                break;

            case 3:
                LockBroadcasts.sendUnlockBehavior(context, null, "action_behavior_sms");
                break;
            }
        } else
        if(i instanceof AppItem)
        {
            Intent intent = new Intent();
            ComponentName comp = ((AppItem)i).componentName;
            intent.setComponent(comp);
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that
            // is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LockBroadcasts.sendUnlockIntent(context, intent);
        } else
        if(i instanceof TutorialItem)
            LockBroadcasts.sendUnlockBehavior(context, null, "action_start_notifier_activity");
    }

    /**
     * Marks a tutorial as shown and unpins the item before dropping it from the list, the key map
     * and the adapter; infoList must not be null here.
     */
    private void removeInfo(NotifierItem i)
    {
        if(i == null)
            Log.e("InfoManager", "remove infoBaseBean is null.");
        else
        {
            resetTutorial(i);
            resetInfo(i);
            infoList.remove(i);
            if(infoByKey != null)
                infoByKey.remove(i.getKey());
            if(adapter != null)
            {
                adapter.removeItem(i);
                notifyAdapter();
            }
        }
    }

    /**
     * Unpins every item outside the window from first to first + childCount, exclusive. Example:
     * first visible 3 with 4 children leaves indices 3 to 6 untouched and unpins the rest.
     */
    public void releaseOffscreenInfos()
    {
        if(infoList == null)
            return;
        int firstItem = listView.getFirstVisiblePosition();
        int lastItem = firstItem + listView.getChildCount();
        if(infoList != null)
        {
            for(int i = 0; i < infoList.size(); i++)
                if(i < firstItem || i >= lastItem)
                    resetInfo((NotifierItem)infoList.get(i));

        }
    }

    private void resetInfo(NotifierItem i)
    {
        if(i != null)
            i.setPinned(false);
    }

    private void resetTutorial(NotifierItem i)
    {
        if(i == null || !(i instanceof TutorialItem))
            return;
        // Priorities 2 and 3 match the left and right tutorials set in addTutorialInfos; any other
        // priority records nothing.
        if(i.getPriority() == 2)
            TutorialItem.markLeftTutorialShown(context);
        else
        if(i.getPriority() == 3)
            TutorialItem.markRightTutorialShown(context);
    }

    /**
     * Event codes: 1 is phone, 2 is SMS, 5 is app; any other code removes nothing. The iterator's
     * remove is used so the loop can delete while iterating. The keys of removed items are dropped
     * too, so a later item with the same key is added, not taken as a replacement.
     */
    public void removeInfosOfType(int eventCode)
    {
        Iterator iter = infoList.iterator();
        do
        {
            if(!iter.hasNext())
                break;
            Object item = iter.next();
            if(eventCode == 1)
            {
                if(PhoneItem.class.isInstance(item))
                {
                    iter.remove();
                    infoByKey.remove(((NotifierItem)item).getKey());
                }
            } else
            if(eventCode == 2)
            {
                if(SmsItem.class.isInstance(item))
                {
                    iter.remove();
                    infoByKey.remove(((NotifierItem)item).getKey());
                }
            } else
            if(eventCode == 5 && AppItem.class.isInstance(item))
            {
                iter.remove();
                infoByKey.remove(((NotifierItem)item).getKey());
            }
        } while(true);
        // The adapter is notified once, even when nothing matched.
        notifyAdapter();
    }
}
