/*
 * Shows one of four backgrounds: a user wallpaper image, a stored default effect (looping video or
 * GIF) read as JSON with type and src from shared preferences, or the flat GL background as
 * fallback. onFinishInflate and onEvent pick the source and set visibilities; startUiMonitor
 * starts whatever is active and stopUiMonitor pauses or releases it, both in the order flat
 * background, video path, GIF. On each unlock broadcast the widget hides for 500 ms and then
 * restarts the display.
 */
package com.dalbenix.screen.lock.theme.main.widget.effects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.dalbenix.screen.lock.theme.base.ScreenLifecycleFrameLayout;
import com.dalbenix.screen.lock.theme.main.R;
import com.dalbenix.screen.lock.theme.main.util.WallpaperChecker;
import com.dalbenix.screen.lock.theme.main.widget.bg.BackgroundImage;
import com.dalbenix.screen.lock.theme.main.widget.bg.FlatSurfaceTestView;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Effect wallpaper widget.
 *
 */
public class EffectWallpaperWidget extends ScreenLifecycleFrameLayout {

	FlatSurfaceTestView flatBackground;
	private BackgroundImage customWallpaper;
	private VideoPlayerView videoView;
	private GifAnimationView gifView;
	private String videoPath;
	private GifDrawable gifDrawable;

    public EffectWallpaperWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
        	// The receiver stays registered for the widget's life and is removed in recycle; a
        	// failure here is only printed.
        	context.registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
		} catch(Exception e) {
			e.printStackTrace();
		}
    }

	@Override
    protected void onFinishInflate() {
	    super.onFinishInflate();

	    inflate(getContext(), R.layout.widget_effect_wallpaper, this);

	    flatBackground = (FlatSurfaceTestView) findViewById(R.id.view_flat_bg);
	    customWallpaper = (BackgroundImage) findViewById(R.id.custom_wallpaper);
		videoView = (VideoPlayerView) findViewById(R.id.animation_view);
		gifView = (GifAnimationView) findViewById(R.id.animation_gif_view);

		// A loaded user wallpaper wins; videoPath and gifDrawable stay null, so startUiMonitor
		// starts nothing.
		if (customWallpaper.loadWallpaper()) {
            customWallpaper.setVisibility(VISIBLE);
            flatBackground.setVisibility(GONE);
        } else {
			// MODE_MULTI_PROCESS rereads the file so a value written by another process is picked
			// up; a missing or empty entry leaves the flat background showing.
			SharedPreferences sp = getContext().getSharedPreferences("plugin_sp_setting", Context.MODE_MULTI_PROCESS);
			String defaultWallpaper = sp.getString("default_effect_wallpaper", null);
			if (!TextUtils.isEmpty(defaultWallpaper)) {
				try {
					JSONObject json = new JSONObject(defaultWallpaper);
					// type defaults to mp4 when absent; the flat background is hidden only when
					// the source passes WallpaperChecker, and a parse or GifDrawable failure keeps
					// it visible.
					String type = json.optString("type", "mp4");
					String src = json.optString("src");
					if (WallpaperChecker.isValid(src)) {
						if (type.equals("mp4")) {
							videoPath = src;
						} else if (type.equals("gif")) {
							gifDrawable =  new GifDrawable(src);
						}
						flatBackground.setVisibility(GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onEvent(Bundle data) {
		super.onEvent(data);
		// Hides all four views. startUiMonitor later shows whichever of video or GIF is set; the
		// effect shown before is dropped, so a new wallpaper or effect takes its place.
		if (data.getBoolean("wallpaper_change_path")) {
			// Clearing both first means startUiMonitor starts nothing unless the stored entry
			// supplies a new source.
			videoPath = null;
			gifDrawable = null;
			if (customWallpaper.loadWallpaper()) {
				videoView.setVisibility(GONE);
				gifView.setVisibility(GONE);
				customWallpaper.setVisibility(VISIBLE);
				flatBackground.setVisibility(GONE);
			} else {
				SharedPreferences sp = getContext().getSharedPreferences("plugin_sp_setting", Context.MODE_MULTI_PROCESS);
				String defaultWallpaper = sp.getString("default_effect_wallpaper", null);
				if (!TextUtils.isEmpty(defaultWallpaper)) {
					try {
						JSONObject json = new JSONObject(defaultWallpaper);
						String type = json.optString("type", "mp4");
						if (type.equals("mp4")) {
							videoPath = json.optString("src");
						} else if (type.equals("gif")) {
							gifDrawable =  new GifDrawable(json.optString("src"));
						}
						videoView.setVisibility(GONE);
						gifView.setVisibility(GONE);
						customWallpaper.setVisibility(GONE);
						flatBackground.setVisibility(GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void startUiMonitor() {
		super.startUiMonitor();
		// Only the first matching branch runs, so a visible flat background takes precedence over
		// any stored video or GIF.
		if (flatBackground.getVisibility() == VISIBLE) {
			flatBackground.fadeIn(0, null);
			flatBackground.resumeGL();
		} else if (!TextUtils.isEmpty(videoPath)) {
			videoView.setVisibility(VISIBLE);
			videoView.play(videoPath);
		} else if (gifDrawable != null) {
			gifView.setVisibility(VISIBLE);
			gifView.setImageDrawable(gifDrawable);
		}
	}

	@Override
	public void stopUiMonitor() {
		super.stopUiMonitor();
		// Mirrors startUiMonitor's order so the source that was started is the one stopped; the
		// video player is released, not paused, and play creates a new one next time.
		if (flatBackground.getVisibility() == VISIBLE) {
			flatBackground.pauseGL();
		} else if (!TextUtils.isEmpty(videoPath)) {
			videoView.release();
		} else if (gifDrawable != null) {
			gifView.stopAnimation();
		}
	}

	@Override
	public void recycle() {
		super.recycle();
		try {
			// Unregistering a receiver that is not registered throws, which is caught and printed.
			getContext().unregisterReceiver(userPresentReceiver);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Intent.ACTION_USER_PRESENT.equals(action)) {
				// Hiding first and restarting after 500 ms on a Handler of the receiving thread
				// (the main thread for a receiver registered without one) replays the effect after
				// unlock.
				EffectWallpaperWidget.this.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						EffectWallpaperWidget.this.setVisibility(View.VISIBLE);
						startUiMonitor();
					}
				}, 500);
			}
        }
    };

	/**
	 * Fades the flat background in.
	 * @param fadeDuration Duration of the animation.
	 * @param exitInterpolator The {@link Interpolator} for the animation.
	 */
	public void startAnimation(int fadeDuration, Interpolator exitInterpolator) {
		flatBackground.fadeIn(fadeDuration, exitInterpolator);
	}

	/**
	 * Fades the flat background out.
	 * @param fadeDuration Duration of the animation.
	 * @param exitInterpolator The {@link Interpolator} for the animation.
	 */
	public void fadeOutAnimation(int fadeDuration, Interpolator exitInterpolator) {
		flatBackground.fadeOut(fadeDuration, exitInterpolator);
	}

	/**
	 * Pauses the flat background.
	 */
	public void cancelAnimation() {
		// Pauses only the flat background, whichever source is visible.
		flatBackground.pauseGL();
	}
}
