/*
 * Scrolling navigation panel that wires clicks for its fixed menu items and shows red dots driven
 * by a MainModel. It registers itself as the model's observer and runs the model once after
 * inflation and again on each refresh(). When the model completes with a view id, the matching
 * item gets a dot and the NavigationListener is told. A click clears that item's dot and passes
 * the view id to the listener. The ads entry and the score-guide entry are shown or hidden at
 * inflation time.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.model.MainModel;
import com.dalbenix.screen.lock.service.ads.config.AdsConfigManager;
import com.dalbenix.screen.lock.ui.dialog.guide.control.GuideController;

import java.util.List;

public class NavigationLayout extends ScrollView implements View.OnClickListener, TaskObserver {

	private MainModel model = new MainModel();

	public NavigationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		model.addObserver(this);
	}

	public void refresh() {
		model.execute();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.nav_theme).setOnClickListener(this);
		findViewById(R.id.nav_effects).setOnClickListener(this);
		findViewById(R.id.nav_wallpaper).setOnClickListener(this);
		NavigationItem ad = (NavigationItem) findViewById(R.id.nav_app_ads);
		ad.setOnClickListener(this);
		if (AdsConfigManager.isSettingOfferAdsEnabled()) {
			ad.setVisibility(VISIBLE);
		}else {
			ad.setVisibility(GONE);
		}
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.nav_feedbacks).setOnClickListener(this);
		NavigationItem item = (NavigationItem) findViewById(R.id.score_guide);
		// When no guide is needed the item is hidden and never gets a click listener.
		if (new GuideController(getContext()).isGuideNeeded()) {
			item.setOnClickListener(this);
		} else {
			item.setVisibility(GONE);
		}
		findViewById(R.id.nav_about).setOnClickListener(this);
		model.execute();

	}

	public void onIdSelected(Integer id) {
	}

	public void onListSelected(List id) {

	}

	@Override
	public void onComplete(Object id) {
		// The model's completion value is cast to Integer and used as a view id in this layout.
		showDotOnItem((Integer) id);
	}

	@Override
	public void onUpdate(Object o) {
		// onUpdate and onResult go to handlers that do nothing.
		onListSelected((List) o);
	}

	@Override
	public void onResult(Object o) {
		onIdSelected((Integer) o);
	}

	public void showDotOnItem(Integer id) {
		// For an id that is not in this layout findViewById returns null, so no dot appears, but
		// the listener is still told.
		NavigationItem item = (NavigationItem) findViewById(id);
		if (item != null) {
			item.setDotVisible(true);
		}
		if (navigationListener != null) {
			navigationListener.onDotShown();
		}
	}

	public boolean hasDotVisible() {
		// Only direct children of the scroll view's single child are checked, so an item nested
		// deeper is not counted.
		ViewGroup parent = (ViewGroup) getChildAt(0);
		int n = parent.getChildCount();
		for (int i = 0; i < n; i++) {
			View itemView = parent.getChildAt(i);
			if (itemView instanceof NavigationItem) {
				if (((NavigationItem) itemView).isDotVisible()) {
					return true;
				}
			}
		}
		return false;
	}

	private NavigationListener navigationListener;

	public void setOnNavigationClickListener(NavigationListener listener) {
		navigationListener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a click does nothing at all, not even clearing the dot.
		if (navigationListener != null) {
			int id = v.getId();
			// The item is looked up by id so its dot is cleared before the listener handles the
			// click.
			NavigationItem item = (NavigationItem) findViewById(id);
			if (item != null) {
				item.setDotVisible(false);
			}
			navigationListener.onItemClick(id);
		}
	}

	public static interface NavigationListener {
		boolean onItemClick(int id);

		void onDotShown();
	}
}
