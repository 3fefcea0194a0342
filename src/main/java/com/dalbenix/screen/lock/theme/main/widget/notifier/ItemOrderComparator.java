/*
 * Comparator for sorting notifier items: compare casts both raw arguments to NotifierItem and
 * delegates to compareItems, which callers may also call directly with typed items.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier;

import com.dalbenix.screen.lock.theme.main.widget.notifier.item.NotifierItem;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

    @Override
    public int compare(Object object, Object object1) {

        // Any argument that is not a NotifierItem throws ClassCastException here.
        return compareItems((NotifierItem) object, (NotifierItem) object1);
    }

    // Higher priority first, then newer event time first; null items sort before non-null ones.
    public int compareItems(NotifierItem infoItem1, NotifierItem infoItem2) {
        int result = 0;

        if (infoItem1 == null && infoItem2 == null) {
            return result;
        } else if (infoItem1 == null && infoItem2 != null) {
            result = -1;
            return result;
        } else if (infoItem1 != null && infoItem2 == null) {
            result = 1;
            return result;
        }

        // Example: priorities 3 and 1 give -1, so the priority 3 item comes first; equal
        // priorities with event times 200 and 100 also give -1; equal priority and equal time give
        // 0.
        if(infoItem1.getPriority() == infoItem2.getPriority()){
            if (infoItem1.getEventTime() > infoItem2.getEventTime())
                result = -1;
            else if (infoItem1.getEventTime() < infoItem2.getEventTime())
                result = 1;
        }else if (infoItem1.getPriority() > infoItem2.getPriority())
            result = -1;
        else if (infoItem1.getPriority() < infoItem2.getPriority())
            result = 1;

        return result;

    }

}
