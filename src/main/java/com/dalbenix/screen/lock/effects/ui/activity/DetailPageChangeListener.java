/*
 * Puts the detail screen's back button back in place at once whenever a page is selected, undoing
 * a slide-out left by the previous page.
 */
package com.dalbenix.screen.lock.effects.ui.activity;

import android.support.v4.view.ViewPager;

class DetailPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
  final CallThemeDetailActivity activity;

  DetailPageChangeListener(CallThemeDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onPageSelected(int position) {
    super.onPageSelected(position);
    activity.navBack.setTranslationX(0);
  }
}
