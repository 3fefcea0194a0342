/*
 * Forwards clicks on an inner view to the SettingItemView's stored listener, passing the item
 * itself rather than the clicked child.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.view.View;

class ItemClickForwarder implements View.OnClickListener {

	final SettingItemView item;

	ItemClickForwarder(SettingItemView item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.clickListener != null) {
			item.clickListener.onClick(item);
		}
	}
}
