/*
 * Handles audio-focus events, track completion and stepwise volume fades for one MusicPlayer on
 * this Handler's thread. Message 0 carries a focus-change code in arg1, message 1 marks the end of
 * a track, and messages 3 and 4 step the volume down or up every 10 ms until they reach a bound.
 * Every branch writes the single volume field to the player, so ducking, fading and resuming each
 * continue from the level the others left.
 */
package com.dalbenix.screen.lock.music.notification;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.dalbenix.screen.lock.core.util.Logger;

/**
 * Handles audio focus changes, track completion and volume fading (simulated audio ducking)
 */
public class AudioFocusHandler extends Handler {
    private MusicPlayer player;
    /**
     * Stays between 0.1, the ducked level, and 1.0 across all branches.
     */
    private float volume = 1.0f;
    private boolean resumeOnFocus;

    public void setPlayer(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive before setPlayer, or after it is given null, are dropped.
        if (player == null) {
            return;
        }
        switch (msg.what) {
            // audio focus changed
            case 0:
                onAudioFocusChange(msg);
                break;
            // track completed
            case 1:
                // repeat the current track
                if (player.getRepeatMode() == 1) {
                    player.seekTo(0);
                    player.play();
                } else {
                    player.next();
                }
                break;
            // fade volume down
            case 3:
                volume -= 0.05f;
                if (volume > 0.2f) {
                    // With steps of 0.05, a player at full volume reaches the 0.2 floor in about
                    // 16 messages, roughly 160 ms.
                    sendEmptyMessageDelayed(3, 10);
                } else {
                    volume = 0.2f;
                }
                player.getMediaPlayer().setVolume(volume, volume);
                break;
            // fade volume up
            case 4:
                volume += 0.01f;
                // With steps of 0.01, a ducked volume of 0.1 climbs back to 1.0 in about 90
                // messages; a player already at 1.0 overshoots to 1.01 in one step and is clamped
                // back.
                if (volume < 1.0f) {
                    sendEmptyMessageDelayed(4, 10);
                } else {
                    volume = 1.0f;
                }
                player.getMediaPlayer().setVolume(volume, volume);
                break;
        }

    }

    private void onAudioFocusChange(final Message msg) {
        switch (msg.arg1) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player.isPlaying()) {
                    // Ducking drops straight to 0.1 with no fade, and stops a fade-up still under way.
                    removeMessages(4);
                    volume = 0.1f;
                    player.getMediaPlayer().setVolume(volume, volume);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player.isPlaying()) {
                    // The flag lets the next focus gain resume playback; a full loss below does
                    // not set it.
                    resumeOnFocus = true;
                    player.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                player.stop();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!player.isPlaying() && resumeOnFocus) {
                    resumeOnFocus = false;
                    volume = 1.0f;
                    player.getMediaPlayer().setVolume(volume, volume);
                    player.play();
                } else {
                    // Any other gain, such as one after ducking, cancels a fade-down and fades up
                    // from the current volume.
                    removeMessages(3);
                    sendEmptyMessage(4);
                }
                break;
            default:
                Logger.warn("Unknown audio focus change code");
        }
    }
}
