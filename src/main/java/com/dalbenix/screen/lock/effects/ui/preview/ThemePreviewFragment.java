/*
 * Shows one call-flash theme in the detail pager with an apply button. If the theme's file is on
 * disk, the preview plays and the button slides in; otherwise a download starts through the shared
 * WallpaperDownloader, whose progress callbacks drive the bar and whose completion brings in the
 * button. setTheme must be called before the view is created, since onViewCreated reads the theme.
 * Visibility to the user gates playback once views are bound, and applying writes FlashConfig,
 * whose src decides the button label on each page.
 */
package com.dalbenix.screen.lock.effects.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseFragment;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.effects.AnimationHelper;
import com.dalbenix.screen.lock.effects.flash.FlashConfig;
import com.dalbenix.screen.lock.effects.model.CallTheme;
import com.dalbenix.screen.lock.effects.ui.widget.ThemePreviewWindow;
import com.dalbenix.screen.lock.settings.DataType;
import com.dalbenix.screen.lock.theme.base.ScreenLifecycleRelativeLayout;
import com.dalbenix.screen.lock.wallpaper.task.WallpaperDownloader;
import com.dalbenix.screen.lock.wallpaper.model.DownloadTask;

public class ThemePreviewFragment extends BaseFragment implements View.OnClickListener,
    WallpaperDownloader.DownloadListener {

  private Button applyButton;
  private ProgressBar progressBar;
  private TextView progressText;
  private View progressTextHolder;
  private ThemePreviewWindow previewWindow;
  private CallTheme theme;
  private AnimationHelper buttonAnimator;
  private ScreenLifecycleRelativeLayout lifecycleLayout;
  /**
   * setUserVisibleHint can arrive before the views exist; this flag, set at the end of
   * onViewCreated, keeps it from touching null views.
   */
  private boolean viewsBound;
  private ThemePreviewListener previewListener;

  public void setTheme(CallTheme theme) {
    this.theme = theme;
  }

  public void setPreviewListener(ThemePreviewListener previewListener) {
    this.previewListener = previewListener;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.adapter_theme_preview, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    WallpaperDownloader downloader = WallpaperDownloader.getInstance();
    // The listener is removed in onDestroyView, so download callbacks reach only a fragment whose
    // views exist.
    downloader.addListener(this);
    // Taps on the page itself fall into the default branch of onClick, which toggles the button.
    view.setOnClickListener(this);
    applyButton = (Button) view.findViewById(R.id.theme_apply_btn);
    applyButton.setOnClickListener(this);
    progressBar = (ProgressBar) view.findViewById(R.id.theme_progress_bar);
    progressText = (TextView) view.findViewById(R.id.theme_progress_txt);
    progressTextHolder = view.findViewById(R.id.theme_progress_txt_holder);
    previewWindow = (ThemePreviewWindow) view.findViewById(R.id.card_flash_preview_window);
    previewWindow.loadPreviewImage(theme, DrawUtils.getScreenWidth(), DrawUtils.getScreenHeight());
    // onClick treats a translationY of exactly 0 as the button being shown.
    buttonAnimator = new AnimationHelper(applyButton.getTranslationY());
    lifecycleLayout = (ScreenLifecycleRelativeLayout) view.findViewById(R.id.lock_theme_preview);
    if (theme.getFilePath().equals(FlashConfig.src)) {
      applyButton.setText(R.string.current_theme);
    } else {
      applyButton.setText(R.string.applay);
    }
    viewsBound = true;
    // A page that is already visible when its view is built loads its state here with animation,
    // since its earlier visibility hint found no views.
    if (getUserVisibleHint()) {
      updateState(true);
      Logger.log("create loadData : " + theme.name);
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (viewsBound) {
      if (isVisibleToUser) {
        // Becoming visible later loads the state without animation: the button snaps into place
        // and the listener is not called.
        updateState(false);
        // The label is refreshed on every show because another page may have changed
        // FlashConfig.src since this one was built.
        if (theme.getFilePath().equals(FlashConfig.src)) {
          applyButton.setText(R.string.current_theme);
        } else {
          applyButton.setText(R.string.applay);
        }
        Logger.log("setUserVisibleHint loadData : " + theme.name);
      } else {
        // Leaving the page stops its playback and UI monitor, so only the visible page plays.
        lifecycleLayout.stopUiMonitor();
        previewWindow.stopPlayback();
      }
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    WallpaperDownloader.getInstance().removeListener(this);
  }

  /**
   * With the file present, hides the progress views, shows the button (sliding it in and notifying
   * the listener when animate is true) and starts playback. Without it, resets progress to 0,
   * hands a new download task to the downloader, fades the progress views in when animating and
   * records "download".
   */
  private void updateState(boolean animate) {
    if (FileUtils.exists(theme.getFilePath())) {
      // Progress views are hidden by alpha, not visibility, so they keep their place in the
      // layout.
      progressBar.setAlpha(0);
      progressTextHolder.setAlpha(0);
      if (animate) {
        buttonAnimator.slideInButton(applyButton);
        if (previewListener != null) {
          previewListener.onThemeReady(this);
          previewListener.onPreviewShown();
        }
      } else {
        applyButton.setTranslationY(0);
      }
      previewWindow.showTheme(theme);
      lifecycleLayout.startUiMonitor();
    } else {
      progressBar.setProgress(0);
      progressText.setText("0");
      DownloadTask task = DownloadTask.createCallFlashTask(theme.url, theme.getFilePath());
      WallpaperDownloader.getInstance().startDownload(task);
      if (animate) {
        buttonAnimator.fadeInViews(progressBar, progressTextHolder);
      }
      DataType.CALL_FLASH.store(getContext(), "download", theme.name);
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.theme_apply_btn:
        // Nothing happens when this theme is already the applied one.
        if (theme.getFilePath().equals(FlashConfig.src)) {
          return;
        }
        // Other pages pick up the new label only when they are next shown, through
        // setUserVisibleHint.
        FlashConfig.applyConfig(getContext(), theme);
        Toast.makeText(getContext(), R.string.set_success, Toast.LENGTH_SHORT).show();
        applyButton.setText(R.string.current_theme);
        DataType.CALL_FLASH.store(getContext(), "apply", theme.name);
        break;
      default:
        // Taps do nothing until the file exists, so the button cannot be toggled during a
        // download.
        if (FileUtils.exists(theme.getFilePath())) {
          boolean expanded = applyButton.getTranslationY() == 0;
          if (expanded) {
            buttonAnimator.slideOutButton(applyButton);
            if (previewListener != null) {
              previewListener.onPreviewHidden();
            }
          } else {
            buttonAnimator.slideInButton(applyButton);
            if (previewListener != null) {
              previewListener.onThemeReady(this);
              previewListener.onPreviewShown();
            }
          }
        }
        break;
    }
  }

  /**
   * Paused downloads leave the progress views as they are.
   */
  @Override public void onPaused(BaseDownloadTask task) {

  }

  // The downloader is shared, so only tasks for this fragment's theme are handled.
  @Override public void onError(BaseDownloadTask task) {
    if (task.getUrl().equals(theme.url)) {
      DataType.CALL_FLASH.store(getContext(), "download_error", theme.name);
    }
  }

  @Override public void onComplete(BaseDownloadTask task) {
    if (task.getUrl().equals(theme.url)) {
      // Does the same as updateState(true) and also fades out the progress views. It calls
      // onThemeReady but not onPreviewShown. A hidden page plays the theme only once it is shown
      // again (updateState).
      buttonAnimator.slideInButton(applyButton);
      buttonAnimator.fadeOutViews(progressBar, progressTextHolder);
      if (getUserVisibleHint()) {
        previewWindow.showTheme(theme);
        lifecycleLayout.startUiMonitor();
      }
      if (previewListener != null) {
        previewListener.onThemeReady(this);
      }
      DataType.CALL_FLASH.store(getContext(), "download_success", theme.name);
    }
  }

  @Override public void onProgress(BaseDownloadTask task, int progress) {
    // The progress value goes unchanged to both the bar and the loading_progress string.
    if (task.getUrl().equals(theme.url)) {
      progressBar.setProgress(progress);
      progressText.setText(getResources().getString(R.string.loading_progress, progress));
    }
  }

  /**
   * onThemeReady comes when the file is available and the button appears; onPreviewShown and
   * onPreviewHidden follow the button's slides in and out.
   */
  public interface ThemePreviewListener {
    void onThemeReady(ThemePreviewFragment fragment);

    void onPreviewShown();

    void onPreviewHidden();
  }
}
