/*
 * Plays lock and unlock feedback through one lazily created shared instance that holds at most one
 * MediaPlayer. alert and playUnlockFeedback read AppSettings. A sound setting of 1 plays the
 * current theme's sound from its plugin resources, 2 plays the system notification sound, and any
 * other value plays nothing. Vibration is a separate 200 ms pulse. Each play path calls stop
 * first, so a new sound releases the previous player. Theme sounds are stopped by
 * StopOnCompletionListener when they end, and the notification sound is cut by DelayedStopThread.
 */
package com.dalbenix.screen.lock.model;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.dalbenix.screen.lock.core.util.DeviceUtils;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.ThemeLoader;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.theme.bean.SoundBean;

import java.io.IOException;

public class AlarmPlayer {

    private static AlarmPlayer instance;
    /**
     * The current player, or null after stop. It is replaced on each new sound.
     */
    private MediaPlayer player;

    private AlarmPlayer() {
    }

    public static AlarmPlayer getInstance() {
        if (instance == null) {
            instance = new AlarmPlayer();
        }
        return instance;
    }

    public void alert(Context context) {
        // During a call the method returns before both the sound and the vibration.
        if (DeviceUtils.isInCall(context)) {
            return;
        }

        switch (AppSettings.lockSoundEnabled) {
            case 1:
                playThemeLockSound();
                break;
            case 2:
                getInstance().playDefaultRingtone(context);
                break;
            default:
                break;
        }
        // Vibration does not depend on the sound setting, so with sound setting 0 it can still
        // vibrate alone.
        if (AppSettings.lockVibrationEnabled) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
    }

    /**
     * Unlike alert, there is no in-call check here, and the vibration starts before the sound.
     */
    public void playUnlockFeedback(Context context) {
        if (AppSettings.unlockVibrationEnabled) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }

        switch (AppSettings.unlockSoundEnabled) {
            case 1:
                playThemeUnlockSound();
                break;
            case 2:
                getInstance().playDefaultRingtone(context);
                break;
            default:
                break;
        }
    }

    public void playThemeLockSound() {
        try {
            ThemeLoader loader = ThemeManager.getInstance().getLoader();
            SoundBean sound = loader.getTheme().sound;
            int resId = loader.getPluginManager().getResourceId(sound.lockSoundName, sound.lockSoundType);
            // A resource id of 0 or less means no sound is played, and whatever is already playing
            // keeps going, because stop sits inside this branch.
            if (resId > 0) {
                stop();
                playRawResource(loader.getContext(), resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playThemeUnlockSound() {
        try {
            ThemeLoader loader = ThemeManager.getInstance().getLoader();
            SoundBean sound = loader.getTheme().sound;
            int resId = loader.getPluginManager().getResourceId(sound.unlockSoundName, sound.unlockSoundType);
            if (resId > 0) {
                stop();
                playRawResource(loader.getContext(), resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            if (player != null) {
                // stop is called only while playing. release always follows, and clearing player
                // makes a second stop do nothing.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playDefaultRingtone(Context context) {
        try {
            stop();
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            player = new MediaPlayer();
            player.setDataSource(context, uri);
            // Both play paths use the ring stream, so the ring volume sets how loud they are.
            player.setAudioStreamType(AudioManager.STREAM_RING);
            player.setLooping(false);
            player.prepare();
            player.start();
            // The thread stops whatever player is current two seconds later. That may be a newer
            // sound started in the meantime.
            new DelayedStopThread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only IOException is caught here. Other exceptions reach the theme-sound callers, and their
     * catch absorbs them.
     */
    private void playRawResource(Context context, int resId) {
        stop();
        try {
            player = new MediaPlayer();
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Releases the player when playback ends, so theme sounds need no timer.
            player.setOnCompletionListener(new StopOnCompletionListener(this));
            player.setAudioStreamType(AudioManager.STREAM_RING);
            player.setLooping(false);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
