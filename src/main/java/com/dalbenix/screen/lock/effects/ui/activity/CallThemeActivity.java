/*
 * Shows the list of call-flash themes loaded by CallFlashLoader, which reports back through the
 * three TaskObserver callbacks: a list hides the loading view and fills the recycler view, and an
 * error code switches the error widget. The widget's buttons retry the load, open the wireless
 * settings (the load then repeats on the next resume), open feedback or only record a click, and
 * each records an event under DataType.LOAD_ERROR. NetworkRecoveryListener, registered in onCreate
 * and unregistered in onDestroy, reloads when connectivity returns while a network error is shown.
 * The preview layout's drawing cache supplies a thumbnail that is built once.
 */
package com.dalbenix.screen.lock.effects.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.core.util.NetworkUtils;
import com.dalbenix.screen.lock.effects.flash.CallFlashLoader;
import com.dalbenix.screen.lock.effects.model.CallTheme;
import com.dalbenix.screen.lock.effects.ui.widget.CallRecycleView;
import com.dalbenix.screen.lock.service.feedback.FeedbackManager;
import com.dalbenix.screen.lock.settings.DataType;
import com.dalbenix.screen.lock.theme.base.ScreenLifecycleRelativeLayout;
import com.dalbenix.screen.lock.wallpaper.ui.network.NetworkStateListener;
import com.dalbenix.screen.lock.wallpaper.ui.widget.WallpaperLoadErrorWidget;
import com.dalbenix.screen.lock.wallpaper.ui.widget.WallpaperView;

import java.util.List;

public class CallThemeActivity extends BaseActivity implements View.OnClickListener, TaskObserver,
    WallpaperLoadErrorWidget.OnLoadErrorListener {
  WallpaperLoadErrorWidget errorWidget;
  CallFlashLoader presenter;
  /**
   * It reads errorWidget and presenter directly, which is why those two fields are
   * package-visible.
   */
  private NetworkStateListener networkListener = new NetworkRecoveryListener(this);
  private WallpaperView loadingView;
  private CallRecycleView recyclerView;
  private boolean resumeFromSettings;
  private ScreenLifecycleRelativeLayout previewLayout;
  private Bitmap previewBitmap;

  /**
   * Each TaskObserver callback casts its payload, so a payload of any other type throws
   * ClassCastException; onThemeReady does nothing here.
   */
  @Override public void onComplete(Object data) {
    onThemeReady((CallTheme) data);
  }

  @Override public void onResult(Object data) {
    showThemes((List<CallTheme>) data);
  }

  @Override public void onUpdate(Object data) {
    showErrorType((Integer) data);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_effects_theme);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(this);
    networkListener.register(this);
    loadingView = (WallpaperView) findViewById(R.id.wallpaper_loading);
    recyclerView = (CallRecycleView) findViewById(R.id.recycler_view);
    errorWidget = (WallpaperLoadErrorWidget) findViewById(R.id.widget_load_error);
    errorWidget.setOnLoadErrorListener(this);
    previewLayout = (ScreenLifecycleRelativeLayout) findViewById(R.id.lock_theme_preview);
    // getDrawingCache in createThumbnail returns a bitmap only while the drawing cache is enabled.
    previewLayout.setDrawingCacheEnabled(true);
    previewLayout.startUiMonitor();
    presenter = new CallFlashLoader();
    // The observer is added before execute so the callbacks from this first load reach the
    // activity.
    presenter.addObserver(this);
    presenter.execute();
  }

  /**
   * Builds the thumbnail on the first call where the drawing cache is non-null and extraction
   * succeeds, then stops the UI monitor. Later calls return that same bitmap whatever width and
   * height they pass; a null cache or a thrown error returns null and lets the next call try
   * again.
   */
  public Bitmap createThumbnail(int width, int height) {
    if (previewBitmap == null) {
      Bitmap bitmap = previewLayout.getDrawingCache();
      if (bitmap != null) {
        try {
          previewBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
          previewLayout.stopUiMonitor();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
    return previewBitmap;
  }

  @Override public void onResume() {
    super.onResume();
    // The flag is set only by onOpenSettings, so the list reloads once on return from the wireless
    // settings and not on ordinary resumes.
    if (resumeFromSettings) {
      resumeFromSettings = false;
      presenter.execute();
    }
    recyclerView.refreshList();
    invalidateOptionsMenu();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    networkListener.unregister(this);
    // Balances startUiMonitor from onCreate; createThumbnail may already have stopped it.
    previewLayout.stopUiMonitor();
  }

  public void showErrorType(Integer type) {
    // Only type 1 (no list came) is handled: without a network the widget offers the settings
    // (and NetworkRecoveryListener reloads once connected), otherwise a retry. A null type throws
    // on unboxing.
    if (type == 1) {
      errorWidget.setType(NetworkUtils.isConnected(this) ? 2 : 1);
    }
  }

  public void showThemes(List<CallTheme> data) {
    loadingView.setVisibility(View.GONE);
    recyclerView.setList(data);
  }

  public void onThemeReady(CallTheme data) {

  }

  @Override public void onClick(View v) {
    onBackPressed();
  }

  /**
   * The flag is set after startActivity returns, so if launching the settings throws, nothing
   * reloads on resume.
   */
  @Override public void onOpenSettings() {
    try {
      startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
      DataType.LOAD_ERROR.store(this, DataType.CALL_FLASH.getKey(), "click_net");
      resumeFromSettings = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onRetry() {
    presenter.execute();
    DataType.LOAD_ERROR.store(this, DataType.CALL_FLASH.getKey(), "click_retry");
  }

  /**
   * Only records the click; no load is started.
   */
  @Override public void onDownViewClick() {
    DataType.LOAD_ERROR.store(this, DataType.CALL_FLASH.getKey(), "click_download");
  }

  @Override public void onFeedbackClick() {
    FeedbackManager.openFeedback();
    DataType.LOAD_ERROR.store(this, DataType.CALL_FLASH.getKey(), "click_feedback");
  }
}
