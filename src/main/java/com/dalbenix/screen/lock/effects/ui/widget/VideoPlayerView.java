/*
 * Plays a video file in a TextureView, center-cropped to fill the view, and loops it. playFile
 * creates a fresh MediaPlayer and prepares it asynchronously; onPrepared then starts it, and
 * onCompletion rewinds and restarts it. The stopped flag, set by stopPlayback and onError, keeps
 * these callbacks from starting playback again. The surface is attached when playFile runs if it
 * already exists, or later in onSurfaceTextureAvailable.
 */
package com.dalbenix.screen.lock.effects.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.dalbenix.screen.lock.core.util.Logger;
import com.scalable.video.texture.view.ScalableTextureView;

import java.io.IOException;

public class VideoPlayerView extends ScalableTextureView implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    /**
     * True after stopPlayback or an error, and reset to false only by playFile.
     */
    private boolean stopped;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
        setSurfaceTextureListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view keeps no player, so nothing plays once it leaves the window.
        stopPlayback();
    }

    public void playFile(String path) {
        try {
            // A player from an earlier call is released first.
            stopPlayback();
            stopped = false;
            mediaPlayer = new MediaPlayer();
            SurfaceTexture surfaceTexture = getSurfaceTexture();
            // The texture is null before it is ready, and onSurfaceTextureAvailable attaches the
            // surface then.
            if(surfaceTexture != null){
                mediaPlayer.setSurface(new Surface(surfaceTexture));
            }
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        try {
            stopped = true;
            // Released whatever its state: preparing, paused or after an error as well.
            if (mediaPlayer != null) {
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
            // Rewinding and starting again loops the video until stopPlayback or an error sets
            // stopped.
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
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would restart playback.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A surface is attached only if playFile has already created a player.
        if(mediaPlayer != null){
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves the release of the SurfaceTexture to the caller instead of the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
