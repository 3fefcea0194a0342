/*
 * Shows the track that MediaNotifier last reported and drives playback through a bound
 * MusicPlaybackService. onCreate binds the service and fills the views from the static
 * MediaNotifier snapshot. It starts the progress runnable only when that snapshot says music is
 * playing. The seek bar listener, progress runnable and list-change receiver are separate objects,
 * each built with this activity. Button clicks reach the service only once it is connected, and
 * onResume closes the screen unless AppSettings.musicType is 3; onDestroy unregisters the
 * receiver, stops the runnable, stops a paused service and unbinds.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.music.AlbumArtUtils;
import com.dalbenix.screen.lock.music.MusicServiceConnector;
import com.dalbenix.screen.lock.music.bean.MusicBean;
import com.dalbenix.screen.lock.screen.broadcast.MediaNotifier;
import com.dalbenix.screen.lock.settings.AppSettings;

public class MusicPlayBackViewActivity extends BaseActivity implements View.OnClickListener {

    private TextView musicNameView;
    private ImageView albumImageView;
    private TextView albumNameView;
    private TextView artistNameView;
    private TextView totalTimeView;
    /**
     * Fields without private, like this one, can be reached from other classes in this package,
     * including the listener, runnable and receiver objects below that are given this activity.
     */
    TextView currentTimeView;

    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView playButton;

    private Bitmap albumBitmap;
    MusicBean currentMusic;
    /**
     * Local play state; it starts from MediaNotifier.playing and the play button flips it without
     * asking the service.
     */
    boolean playing;
    MusicServiceConnector musicConnector;
    /**
     * Handler() binds to the looper of the thread creating the activity, so progressUpdater runs
     * on that thread.
     */
    Handler progressHandler = new Handler();
    SeekBar progressSeekBar;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new MusicSeekBarListener(this);
    Runnable progressUpdater = new MusicProgressUpdater(this);
    boolean userSeeking;
    private BroadcastReceiver musicListChangeReceiver = new MusicChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        musicConnector = new MusicServiceConnector();
        // Binding starts before the layout exists, and getService() can return null later, so
        // every use of the service below checks it first.
        musicConnector.bind(this, null);

        setContentView(R.layout.activity_music_play);

        // Static snapshot shared with MediaNotifier; when no track is set, the seek bar, times and
        // labels keep their layout defaults.
        currentMusic = MediaNotifier.currentMusic;
        playing = MediaNotifier.playing;

        // 初始化布局
        initViews();
        // 初始化专辑封面
        initAlbumCover();

        if (currentMusic != null) {

            // Duration and position are narrowed to int for the seek bar, so max and progress use
            // the same unit as MusicBean.
            progressSeekBar.setMax((int) currentMusic.duration);
            progressSeekBar.setProgress((int) currentMusic.position);
            // Integer division by 1000 drops the remainder, so a position of 83500 is formatted as
            // 83.
            currentTimeView.setText(AlbumArtUtils.formatDuration(this, currentMusic.position / 1000));

            updateMusicInfo(currentMusic);

            // Posting only while playing keeps a paused track's progress fixed until the play
            // button posts the runnable again.
            if (playing) {
                // 播放
                progressHandler.post(progressUpdater);
            }
        }

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(musicListChangeReceiver, new IntentFilter("action_music_play_list_change"));
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        musicNameView = (TextView) findViewById(R.id.music_playback_music_name);
        albumImageView = (ImageView) findViewById(R.id.music_playback_album2);
        albumNameView = (TextView) findViewById(R.id.music_playback_album_name);
        artistNameView = (TextView) findViewById(R.id.music_playback_artist_name);
        currentTimeView = (TextView) findViewById(R.id.music_playback_current_time);
        totalTimeView = (TextView) findViewById(R.id.music_playback_total_time);

        progressSeekBar = (SeekBar) findViewById(R.id.music_playback_seekbar);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

        prevButton = (ImageView) findViewById(R.id.music_playback_prev_button);
        prevButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.music_playback_next_button);
        nextButton.setOnClickListener(this);

        playButton = (ImageView) findViewById(R.id.music_playback_play_button);
        playButton.setOnClickListener(this);
    }

    private void initAlbumCover() {
        albumImageView.setBackgroundResource(R.drawable.ic_mp_album_cover_default);
        albumImageView.setImageResource(R.drawable.ic_mp_mask);
    }

    /**
     * 更新布局
     *
     * @param musicBean 当前音乐
     */
    void updateMusicInfo(MusicBean musicBean) {
        // Each label falls back to music_bean_null when its field is null or empty; only the total
        // time falls back to the literal "0:00" instead.
        String musicName = musicBean.trackName;
        if (musicName != null && !"".equals(musicName)) {
            musicNameView.setText(musicName);
        } else {
            musicNameView.setText(R.string.music_bean_null);
        }

        String albumName = musicBean.albumName;
        if (albumName != null && !"".equals(albumName)) {
            albumNameView.setText(albumName);
        } else {
            albumNameView.setText(R.string.music_bean_null);
        }

        String artistName = musicBean.artistName;
        if (artistName != null && !"".equals(artistName)) {
            artistNameView.setText(artistName);
        } else {
            artistNameView.setText(R.string.music_bean_null);
        }

        String totalTime = AlbumArtUtils.formatDuration(this, musicBean.duration / 1000);
        if (totalTime != null && !"".equals(totalTime)) {
            totalTimeView.setText(totalTime);
        } else {
            totalTimeView.setText("0:00");
        }

        // Same division as in onCreate, so a position of 59999 shows as 59.
        String currentTime = AlbumArtUtils.formatDuration(this, musicBean.position / 1000);
        if (currentTime != null && !"".equals(currentTime)) {
            currentTimeView.setText(currentTime);
        } else {
            currentTimeView.setText(R.string.music_bean_null);
        }

        // Kept in albumBitmap so onDestroy can recycle it; a null result restores the default
        // cover.
        albumBitmap = AlbumArtUtils.loadAlbumArt(this, musicBean.trackId, musicBean.albumId);
        if (albumBitmap != null) {
            albumImageView.setBackgroundDrawable(new BitmapDrawable(albumBitmap));
        } else {
            // 显示默认图片
            albumImageView.setBackgroundResource(R.drawable.ic_mp_album_cover_default);
        }

        // The play button is synced from the service only when the service is already connected;
        // otherwise it keeps its current image.
        MusicPlaybackService service = musicConnector.getService();
        if (service != null) {
            try {
                updatePlayButton(service.isPlaying());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false shows the play image and true the pause image, so the button offers the opposite of
     * the current state.
     */
    private void updatePlayButton(boolean isPlaying) {
        if (!isPlaying) {
            // 显示暂停
            playButton.setImageResource(R.drawable.music_play_button_selector);
        } else {
            // 显示播放
            playButton.setImageResource(R.drawable.music_pause_button_selector);
        }
    }

    @Override
    public void onClick(View v) {
        // With no connected service every click is ignored, including the play toggle, so playing
        // is not flipped.
        MusicPlaybackService service = musicConnector.getService();
        if (service != null) {
            switch (v.getId()) {
                case R.id.music_playback_prev_button:
                    try {
                        service.previous();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.music_playback_play_button:
                    // The flag flips before the call, so if play or pause throws RemoteException
                    // the flag and image still change.
                    playing = !playing;
                    // 播放暂停
                    if (!playing) {
                        try {
                            service.pause();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // 显示暂停
                        playButton.setImageResource(R.drawable.music_play_button_selector);
                    } else {
                        try {
                            service.play();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // 设置进度
                        progressHandler.post(progressUpdater);
                        // 显示播放
                        playButton.setImageResource(R.drawable.music_pause_button_selector);
                    }

                    break;
                case R.id.music_playback_next_button:
                    try {
                        service.next();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Value 3 is what MusicSettingsActivity stores for its use_play_self option; any other
        // setting closes this screen. super.onResume still runs because the framework requires it
        // even when finishing.
        if (AppSettings.musicType != 3) {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops list-change broadcasts from reaching a screen being torn down.
        unregisterReceiver(musicListChangeReceiver);

        // Removes a pending progress update so it cannot run after destroy.
        progressHandler.removeCallbacks(progressUpdater);

        MusicPlaybackService service = musicConnector.getService();
        if (service != null) {
            try {
                // Only a service that is not playing is stopped, so music that is playing
                // continues after this screen closes.
                if (!service.isPlaying()) {
                    service.stop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Unbinding comes after the last getService() call just above.
        musicConnector.unbind(this);

        // The isRecycled check skips a bitmap that has already been recycled.
        if (albumBitmap != null && !albumBitmap.isRecycled()) {
            albumBitmap.recycle();
            albumBitmap = null;
        }

        if (currentMusic != null) {
            currentMusic = null;
        }

        super.onDestroy();
    }
}
