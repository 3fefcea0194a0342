/*
 * Pages through the CallTheme list passed in the intent, one ThemePreviewFragment per theme,
 * starting at the given position. The fragments report back through ThemePreviewListener: the
 * activity slides its back button in when a preview is shown and out when it is hidden, and
 * DetailPageChangeListener snaps it back whenever another page is selected.
 */
package com.dalbenix.screen.lock.effects.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.effects.model.CallTheme;
import com.dalbenix.screen.lock.effects.ui.preview.ThemePreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class CallThemeDetailActivity extends BaseActivity implements View.OnClickListener,
    ThemePreviewFragment.ThemePreviewListener {
  ImageView navBack;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_call_theme_detail);
    navBack = (ImageView) findViewById(R.id.nav_back);
    navBack.setOnClickListener(this);
    ViewPager viewPager = (ViewPager) findViewById(R.id.preview_view_pager);
    viewPager.addOnPageChangeListener(new DetailPageChangeListener(this));
    // Precondition: the intent must carry the "data" list, since getCount dereferences it;
    // "position" defaults to 0.
    ArrayList<CallTheme> data = getIntent().getParcelableArrayListExtra("data");
    int position = getIntent().getIntExtra("position", 0);
    viewPager.setAdapter(new ThemePagerAdapter(data));
    // Keeps as many pages alive on each side as the start position; ViewPager raises any value
    // below 1 to 1.
    viewPager.setOffscreenPageLimit(position);
    viewPager.setCurrentItem(position);
  }

  @Override public void onClick(View v) {
    onBackPressed();
  }

  @Override public void onThemeReady(ThemePreviewFragment fragment) {

  }

  @Override public void onPreviewShown() {
    // Returns the button to its resting place after a 500 ms delay, over 400 ms.
    navBack.animate()
        .translationX(0)
        .setDuration(400)
        .setInterpolator(new DecelerateInterpolator())
        .setStartDelay(500)
        .start();
  }

  @Override public void onPreviewHidden() {
    // Moves the button left by one and a half of its widths with no delay, e.g. a 40 px wide
    // button ends at -60 px.
    navBack.animate()
        .translationX(-navBack.getWidth() * 1.5f)
        .setDuration(400)
        .setInterpolator(new DecelerateInterpolator())
        .setStartDelay(0)
        .start();
  }

  class ThemePagerAdapter extends FragmentPagerAdapter {
    private List<CallTheme> themes;

    public ThemePagerAdapter(List<CallTheme> data) {
      super(CallThemeDetailActivity.this.getSupportFragmentManager());
      themes = data;
    }

    @Override public int getCount() {
      return themes.size();
    }

    /**
     * Theme and listener are handed over by setters rather than fragment arguments;
     * FragmentPagerAdapter calls this only when its fragment manager holds no fragment for the
     * position.
     */
    @Override public Fragment getItem(int position) {
      ThemePreviewFragment fragment = new ThemePreviewFragment();
      fragment.setTheme(themes.get(position));
      fragment.setPreviewListener(CallThemeDetailActivity.this);
      return fragment;
    }
  }
}
