/*
 * Notifier entry for calls from one number, holding caller name, number, label, count and display
 * mode. isSameItem and getKey both rest on the number. bindView fills a NotifierViewHolder and
 * picks the title and subtitle text by display mode.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.item;

import android.content.Context;
import android.view.View;

import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.notifier.NotifierViewHolder;
import com.dalbenix.screen.lock.theme.util.RelativeTimeFormat;

public class PhoneItem extends NotifierItem {

    private String name;
    private String number;
    private int count;

    private int displayMode;

    private String label;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }




    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean isSameItem(NotifierItem item) {

        boolean result = false;

        if(item != null && item instanceof PhoneItem){
            PhoneItem pi = (PhoneItem)item;
            // Through stringsEqual, two items whose numbers are each null or empty count as the
            // same item.
            if(stringsEqual(this.number, pi.getNumber())){
                result = true;
            }
        }

        return result;

    }

    @Override
    public String getKey() {

        String key = "";
        // A null number yields the key "phone_null", since string concatenation prints null that
        // way.
        key = "phone_" + getNumber();

        return key;

    }


    public void bindView(NotifierViewHolder holder, Context context, String preference) {


        // Enabled items always show the fixed phone icon; only disabled ones show the stored
        // bitmap from getIcon.
        if(isEnabled()){
            holder.iconView.setImageResource(MainResources.DrawableIds.notifier_icon_phone);
        }else {
            holder.iconView.setImageBitmap(getIcon());
        }

        String eventTimeString = RelativeTimeFormat.format(context, getEventTime());
        holder.timeView.setText(eventTimeString);

        int  count = getCount();
        holder.countView.setText("" + count);

        // Mode 1 shows the name over "count label". Mode 2 appends preference to that subtitle
        // with no separator: count 2, label "Mobile" and preference "X" give "2 MobileX". Mode 3
        // moves "count label" into the title and hides the subtitle. Any other mode leaves both
        // views untouched.
        switch (getDisplayMode()){
            case 1:
                holder.titleView.setText(getName());
                holder.subtitleView.setText(count + " " + getLabel());

                break;
            case 2:
                holder.titleView.setText(getName());
                holder.subtitleView.setText(count + " " + getLabel() +  preference);
                break;
            case 3:
                holder.titleView.setText(count + " " + getLabel());
                holder.subtitleView.setVisibility(View.GONE);
                break;
        }

    }


}
