/*
 * TextureView scaled with center crop that plays a video file on an endless loop through one
 * MediaPlayer at a time. play builds and prepares a new player, the texture callback attaches the
 * surface whenever it becomes available, and release tears the player down, also on detach. The
 * stopped flag, set by release and onError and cleared by play, keeps onPrepared and onCompletion
 * from starting a player that should stay still.
 */
package com.dalbenix.screen.lock.theme.main.widget.effects;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.scalable.video.texture.view.ScalableTextureView;
import com.dalbenix.screen.lock.core.util.Logger;

import java.io.IOException;

/**
 * @描述: 视频播放view
 */

public class VideoPlayerView extends ScalableTextureView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private boolean stopped;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
        setSurfaceTextureListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Each call releases the last MediaPlayer and creates a new one, and playback starts in
     * onPrepared unless release or an error comes first. Without a texture yet, the surface is
     * attached in onSurfaceTextureAvailable.
     */
    public void play(String filePath) {
        release();
        try {
            stopped = false;
            mediaPlayer = new MediaPlayer();
            SurfaceTexture surface = getSurfaceTexture();
            if (surface != null) {
                mediaPlayer.setSurface(new Surface(surface));
            }
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDataSource(filePath);
            // prepareAsync returns at once; an IOException from setDataSource is printed and the
            // new player stays assigned until the next release.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            stopped = true;
            if (mediaPlayer != null) {
                // Any exception from stop or release is printed rather than thrown.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!stopped) {
            Logger.log("onCompletion" + mp.getCurrentPosition());
            // Looping is done by rewinding and restarting on each completion.
            mp.seekTo(0);
            mp.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!stopped) {
            mp.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log("onError : " + extra);
        stopped = true;
        // Returning true marks the error handled, so onCompletion is not called for it.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
