/*
 * Callback interface the notifier list calls: onInfoAction with an event code, and onInfoClicked
 * with the row's item.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.list;

import com.dalbenix.screen.lock.theme.main.widget.notifier.item.NotifierItem;

/**
 * Told by the notifier list when its row animations end (1 the rows made room, 2 a row left) and
 * when a row is tapped or slid away (onlyRemove).
 */
public interface InfoActionListener {
    void onInfoAction(int event);

    void onInfoClicked(NotifierItem item, boolean onlyRemove);
}
