/*
 * The service's state is the play list, the index current into it and one MediaPlayer that exists
 * only from prepare to stop. play prepares the current track when no player exists and resumes it
 * otherwise. next and previous move the index and drop the player so that play prepares the new
 * track, and stop releases everything and tells the screens. The binder, the notification and the
 * focus handler all land on these same methods, while completions and focus changes are queued on
 * focusHandler.
 */
package com.dalbenix.screen.lock.ui.service;

import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore;

import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.music.bean.MusicBean;
import com.dalbenix.screen.lock.music.notification.AudioFocusHandler;
import com.dalbenix.screen.lock.music.notification.MusicNotification;
import com.dalbenix.screen.lock.music.notification.MusicPlayer;
import com.dalbenix.screen.lock.music.notification.MusicTrack;
import com.dalbenix.screen.lock.screen.broadcast.MediaNotifier;
import com.dalbenix.screen.lock.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The built-in music player. It plays the tracks chosen in MusicChoiceActivity ("local_music_data"),
 * holds audio focus while playing, shows the status-bar notification and tells the lock screen and
 * the player screen of each change through MediaNotifier. Bound by the action
 * com.dalbenix.screen.lock.music as MusicPlaybackService.
 */
public class MusicPlayService extends Service implements MusicPlayer, MusicTrack,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    private final List<MusicBean> playList = new ArrayList<MusicBean>();
    /**
     * Index into playList, -1 when no track is chosen; it is kept across stop, so a later play
     * starts that track again from the beginning.
     */
    private int current = -1;
    /**
     * Null until a track is prepared and again after stop; when set, it belongs to the track at
     * current.
     */
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private AudioFocusHandler focusHandler;
    private MusicNotification notification;

    private final MusicPlaybackService.Stub binder = new MusicPlaybackService.Stub() {
        @Override
        public boolean isPlaying() {
            return MusicPlayService.this.isPlaying();
        }

        @Override
        public void play() {
            MusicPlayService.this.play();
        }

        @Override
        public void pause() {
            MusicPlayService.this.pause();
        }

        @Override
        public void stop() {
            MusicPlayService.this.stop();
        }

        @Override
        public void next() {
            MusicPlayService.this.next();
        }

        @Override
        public void previous() {
            MusicPlayService.this.previous();
        }

        @Override
        public long getPosition() {
            // 0 when nothing is prepared.
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        }

        @Override
        public void seekTo(long position) {
            // Narrowed to int, the millisecond unit MediaPlayer.seekTo takes.
            MusicPlayService.this.seekTo((int) position);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        focusHandler = new AudioFocusHandler();
        focusHandler.setPlayer(this);
        notification = new MusicNotification(this, this, this);
        loadPlayList();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("action_music_list_change".equals(action)) {
            loadPlayList();
        } else if ("action_refresh_settings".equals(action)
                && "settings_music_type".equals(intent.getStringExtra("data"))
                && AppSettings.musicType != 3) {
            // another player was chosen
            stop();
            // stop alone only releases the player; stopSelf ends the service too.
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    /**
     * Reads the chosen tracks from the media store. The playing track goes on if it is still
     * chosen; otherwise playback stops.
     */
    private void loadPlayList() {
        // The bean at current, whether or not it is sounding, kept so the same track can be found
        // by trackId in the new list.
        MusicBean playing = current >= 0 && current < playList.size() ? playList.get(current) : null;
        playList.clear();
        current = -1;
        Set<String> ids = PrefsHelper.getPreferences("sp_default_multi_process").getStringSet("local_music_data", null);
        if (ids != null && !ids.isEmpty()) {
            StringBuilder selection = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
            for (int i = 0; i < ids.size(); i++) {
                // One placeholder per id; for example, three ids give _id IN (?,?,?) with the ids
                // as the arguments.
                selection.append(i == 0 ? "?" : ",?");
            }
            selection.append(")");
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION},
                        selection.toString(), ids.toArray(new String[0]), MediaStore.Audio.Media.TITLE);
                while (cursor != null && cursor.moveToNext()) {
                    MusicBean bean = new MusicBean();
                    bean.trackId = cursor.getLong(0);
                    bean.trackName = cursor.getString(1);
                    bean.artistName = cursor.getString(2);
                    bean.albumName = cursor.getString(3);
                    bean.albumId = cursor.getLong(4);
                    bean.duration = cursor.getLong(5);
                    // Rows come sorted by title, so a kept track can land at a new index; current
                    // follows it by trackId.
                    if (playing != null && playing.trackId == bean.trackId) {
                        current = playList.size();
                    }
                    playList.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Example: track 42 at index 1 is still chosen and now sorts first, so current becomes 0
        // and play goes on; if 42 was dropped, current stays -1 and stop runs.
        if (playing != null && current < 0) {
            stop();
        }
    }

    private void prepareCurrent() throws Exception {
        // Any earlier player is released before the new one replaces the field.
        releasePlayer();
        MusicBean bean = playList.get(current);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, bean.trackId));
        // prepare is synchronous and blocks the calling thread until the track is ready; any
        // failure is thrown on to play.
        mediaPlayer.prepare();
        // A new track always starts at 0, and the screens hear of it only once it is ready.
        bean.position = 0;
        MediaNotifier.notifyMusicChanged(bean);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void play() {
        // An empty list does nothing, not even a notification update.
        if (playList.isEmpty()) {
            return;
        }
        try {
            if (current < 0) {
                // With no track chosen, playback starts at the first.
                current = 0;
            }
            // An existing player is resumed from its position; only a missing one is prepared
            // anew.
            if (mediaPlayer == null) {
                prepareCurrent();
            }
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a caught failure, and does nothing itself when no player exists.
        showState();
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            showState();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer == null) {
            // With nothing to stop, a second stop neither removes the notification nor tells the
            // screens again.
            return;
        }
        releasePlayer();
        audioManager.abandonAudioFocus(this);
        stopForeground(true);
        notification.unregisterReceivers();
        MediaNotifier.notifyPlayClosed();
    }

    @Override
    public void next() {
        if (!playList.isEmpty()) {
            // Wraps around: with three tracks, current 2 goes to 0, and -1 also goes to 0.
            current = (current + 1) % playList.size();
            // Dropping the player makes play prepare the new track, so a paused player starts
            // playing here.
            releasePlayer();
            play();
        }
    }

    @Override
    public void previous() {
        if (!playList.isEmpty()) {
            // With three tracks, current 0 goes to 2; -1 is treated as 0 and also goes to 2.
            current = (Math.max(current, 0) - 1 + playList.size()) % playList.size();
            releasePlayer();
            play();
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public long getAlbumId() {
        return current >= 0 ? playList.get(current).albumId : -1;
    }

    /**
     * The player has no repeat setting: a finished track always goes on to the next.
     */
    @Override
    public int getRepeatMode() {
        return 0;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public String getTitle() {
        return current >= 0 ? playList.get(current).trackName : null;
    }

    @Override
    public String getArtist() {
        return current >= 0 ? playList.get(current).artistName : null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion is not acted on here but queued on focusHandler as message 1.
        focusHandler.sendEmptyMessage(1);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Queued as message 0 with the focus change in arg1, so focus changes and completions are
        // handled in order of arrival on the handler.
        focusHandler.obtainMessage(0, focusChange, 0).sendToTarget();
    }

    /**
     * Posts the notification with the play or pause button and tells the screens.
     */
    private void showState() {
        if (mediaPlayer == null) {
            return;
        }
        notification.updateViews();
        notification.updatePlayPauseState();
        // current is valid here, because a player exists only after prepareCurrent has used it.
        MediaNotifier.notifyPlayChanged(playList.get(current).trackId, isPlaying());
    }
}
