/*
 * Previews a call theme as a cover image loaded through Glide, with a video player and a GIF view
 * stacked over it for the theme's media. The child views come from a layout inflated in
 * onFinishInflate, so the other methods need the view to have been inflated from XML first.
 * showMedia picks the player from the theme's type and hides the other one, and stopPlayback halts
 * both.
 */
package com.dalbenix.screen.lock.effects.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.effects.model.CallTheme;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ThemePreviewWindow extends FrameLayout {
    private ImageView coverImage;
    private VideoPlayerView videoView;
    private GifAnimationView gifView;

    public ThemePreviewWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.widget_video_preview, this);
        coverImage = (ImageView) findViewById(R.id.animation_cover);
        videoView = (VideoPlayerView) findViewById(R.id.animation_view);
        gifView = (GifAnimationView) findViewById(R.id.animation_gif_view);
    }

    public void loadPreviewImage(CallTheme theme, int width, int height) {
        Glide.with(getContext()).load(theme.url)
                .override(width,height)
                .placeholder(new ColorDrawable(Color.parseColor(theme.color)))
                .into(coverImage);
    }

    public void setShowVideo(boolean show) {
        // Both players are shown or hidden together; showMedia later hides whichever one the type
        // does not use.
        videoView.setVisibility(show ? View.VISIBLE : View.GONE);
        gifView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTheme(CallTheme theme) {
        showMedia(theme.type, theme.getFilePath());
    }

    public void showMedia(String type, String path) {
        // Types other than "mp4" and "gif" leave visibility and playback unchanged.
        if ("mp4".equals(type)) {
            videoView.setVisibility(VISIBLE);
            gifView.setVisibility(GONE);
            videoView.playFile(path);
        } else if ("gif".equals(type)) {
            try {
                gifView.setVisibility(VISIBLE);
                videoView.setVisibility(GONE);
                gifView.setImageDrawable(new GifDrawable(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopPlayback(){
        videoView.stopPlayback();
        gifView.stopAnimation();
    }
}
