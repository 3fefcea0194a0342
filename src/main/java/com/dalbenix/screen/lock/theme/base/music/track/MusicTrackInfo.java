/*
 * Builds a snapshot of the player's state from one broadcast intent. Title and artist come from
 * the parcelable MusicBean when present. The playing flag comes from the intent or, failing that,
 * from the service.
 */
package com.dalbenix.screen.lock.theme.base.music.track;

import android.content.Intent;

import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.music.bean.MusicBean;

/**
 * What the built-in player's broadcast tells of the track: its title and artist when the track
 * changed ("data_music_bean"), and whether it plays ("data_is_pause", else asked of the service).
 */
public class MusicTrackInfo {
	public String title;
	public String artist;
	public boolean playing;

	public static MusicTrackInfo from(MusicPlaybackService service, Intent intent) {
		MusicTrackInfo info = new MusicTrackInfo();
		MusicBean bean = intent.getParcelableExtra("data_music_bean");
		if (bean != null) {
			info.title = bean.trackName;
			info.artist = bean.artistName;
		}
		// The extra is a pause flag, so it is negated: data_is_pause true gives playing false.
		if (intent.hasExtra("data_is_pause")) {
			info.playing = !intent.getBooleanExtra("data_is_pause", true);
		} else {
			// This path is taken only when the intent carries no pause flag. A null service or any
			// exception from isPlaying is caught here and leaves playing at its default of false.
			try {
				info.playing = service.isPlaying();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
