/*
 * Abstract base for all notifier items, holding state flags, event and update times, an icon, a
 * priority and a slot. Its identity hooks isSameItem and getKey return false and null unless a
 * subclass overrides them.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.item;

import android.graphics.Bitmap;

public abstract class NotifierItem {


    protected boolean enabled = true;
    protected boolean sticky  = true;
    protected boolean pinned = false;
    protected boolean dirty = false;

    protected long eventTime ;
    protected Bitmap icon;

    /**
     * ItemOrderComparator sorts on this value, higher first; a new item starts at 1, which
     * isGrouped treats as not grouped.
     */
    protected int priority = 1;
    protected long lastShownTime = -1;
    protected long updateTime;
    protected int slot = -1;

    /**
     *
     * 是否为分组元素
     */
    public boolean isGrouped(){

        // The non-short-circuit | still yields a plain OR here: priority 2 or 3 gives true, 1 or 4
        // gives false.
        return priority == 2 | priority == 3;
    }

    public int getPriority(){
        return this.priority;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    public void setUpdateTime(long updateTime){
        this.updateTime = updateTime;
    }




    public boolean isEnabled(){
        return this.enabled;
    }

    public boolean isPinned(){
        return this.pinned;
    }

    public void setPinned(boolean pinned){
        this.pinned = pinned;
    }

    public void setSticky(boolean sticky){
        this.sticky = sticky;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public Bitmap getIcon(){
        return this.icon;
    }

    public void setIcon(Bitmap icon){
        this.icon = icon;
    }

    // A null string and an empty string count as equal.
    protected boolean stringsEqual(String s1, String s2) {
        // Example: (null, "") and ("", null) give true and (null, "a") gives false; two non-null
        // strings fall through to equals, so "" and "" also match.
        return (s1 == null ? (s2 == null || s2.length() <= 0 ? true : false)
                : (s2 == null ? (s1 == null || s1.length() <= 0 ? true : false)
                : s1.equals(s2)));
    }

    public boolean isSameItem(NotifierItem item){

        return false;
    }

    public String getKey(){
        return null;
    }

}
