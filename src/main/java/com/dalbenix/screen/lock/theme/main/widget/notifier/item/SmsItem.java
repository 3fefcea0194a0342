/*
 * Notifier entry for messages from one address, holding a title, address, count, display mode and
 * a duplicate-free list of message ids. isSameItem and getKey rest on the address. bindView fills
 * a NotifierViewHolder whose title or subtitle is a count phrase from formatTail.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.item;

import android.content.Context;
import android.view.View;

import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.notifier.NotifierViewHolder;
import com.dalbenix.screen.lock.theme.util.RelativeTimeFormat;

import java.util.ArrayList;
import java.util.List;

public class SmsItem extends NotifierItem {

    private String title;
    private String text;
    private String address;
    private int count;

    private int displayMode;

    private List ids = new ArrayList();


    public void addId(int id){
        // The int is boxed to an Integer, so contains compares by value; calling addId(5) twice
        // leaves a single 5.
        if(ids.contains(id)){
            return;
        }else {
            ids.add(id);
        }
    }

    /**
     * Returns the live list, so changes a caller makes alter this item's ids.
     */
    public List getIds(){
        return ids;
    }

    private int pendingCount;

    public void setPendingCount(int count){
        pendingCount = count;
    }



    /**
     * Every "x" in the resource string becomes the quantity, including any x inside words. An "s"
     * is appended only for a quantity above 1 when the text ends in "message". So a template "x
     * new message" gives "3 new messages" for 3 but "1 new message" for 1.
     */
    public String formatTail(Context context, int quantity){

        String tail = context.getString(MainResources.StringRes.notifier_sms_tail);
        tail = tail.replace("x", "" + quantity);

        if(quantity > 1){
            if(tail.endsWith("message")){
                tail += "s";
            }
        }

        return tail;
    }


    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String number) {
        this.address = number;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String getKey() {

        String key = "";
        // A null address yields the key "sms_null".
        key = "sms_" + getAddress();

        return key;

    }


    @Override
    public boolean isSameItem(NotifierItem item) {

        boolean result = false;

        if(item != null && item instanceof SmsItem){
            SmsItem pi = (SmsItem)item;
            // Through stringsEqual, two items whose addresses are each null or empty count as the
            // same item.
            if(stringsEqual(this.address, pi.getAddress())){
                result = true;
            }
        }

        return result;

    }


    public void bindView(NotifierViewHolder holder, Context context) {


        // The non-short-circuit | evaluates both sides; the stored bitmap is used only for a
        // disabled item that has one.
        if(isEnabled() | getIcon() == null){
            holder.iconView.setImageResource(MainResources.DrawableIds.notifier_icon_sms);
        }else {
            holder.iconView.setImageBitmap(getIcon());
        }

        String eventTimeString = RelativeTimeFormat.format(context, getEventTime());
        holder.timeView.setText(eventTimeString);

        int  count = getCount();
        holder.countView.setText("" + count);

        // Mode 1 always passes quantity 1 to formatTail whatever the count, and mode 2 passes
        // count. Mode 3 puts the phrase in the title and hides the subtitle. Other modes leave
        // both views as they were.
        switch (getDisplayMode()){
            case 1:
                holder.titleView.setText(getTitle());
                holder.subtitleView.setText(formatTail(context, 1));

                break;
            case 2:
                holder.titleView.setText(getTitle());
                holder.subtitleView.setText(formatTail(context, count));
                break;
            case 3:
                holder.titleView.setText(formatTail(context, count));
                holder.subtitleView.setVisibility(View.GONE);
                break;
        }

    }
}
