/*
 * Notifier entry for one application, holding its component, title, count and icon. isSameItem and
 * getKey identify it by package name, and bindView copies its fields into a NotifierViewHolder.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.item;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalbenix.screen.lock.theme.main.widget.notifier.NotifierViewHolder;
import com.dalbenix.screen.lock.theme.util.RelativeTimeFormat;

public class AppItem extends NotifierItem {

    public ComponentName componentName;
    public String title;
    public int count;
    public Drawable iconDrawable;

    public AppItem() {
    }


    @Override
    public String toString() {
        String desc = "";

        desc += "componentName : " + this.componentName + " | mCount : " + this.count + " | title : " + this.title + " | mEventTime : " + this.eventTime;

        return "" + desc;

    }


    @Override
    public boolean isSameItem(NotifierItem item) {

        boolean result = false;

        if(item != null && item instanceof AppItem){
            AppItem ai = (AppItem)item;
            // Matching uses only the package name through stringsEqual, so different components of
            // one package count as the same item; both componentName fields must be non-null here.
            if(stringsEqual(this.componentName.getPackageName(), ai.componentName.getPackageName())){
                result = true;
            }
        }

        return result;
    }

    public void bindView(NotifierViewHolder holder, Context context) {

        if (iconDrawable == null) {
            // Without a drawable, the platform's default application icon is shown.
            holder.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            holder.iconView.setImageDrawable(iconDrawable);
        }

        String eventTimeString = RelativeTimeFormat.format(context, getEventTime());
        holder.timeView.setText(eventTimeString);
        // Concatenating with "" passes a String; TextView.setText with an int would treat the
        // value as a string resource id.
        holder.countView.setText("" + count);
        holder.titleView.setText(title);
    }


    @Override
    public String getKey(){

        String key = "";
        key += "app_";
        // Example: package "a.b" yields "app_a.b"; with no component the key uses this object's
        // hashCode, so it is tied to this instance rather than to an app.
        key +=  ( componentName == null ?  ("" + this.hashCode() ) : componentName.getPackageName());
        return key;
    }

}
