/*
 * Sets up a phone's music for the tests. install() fills the media store table and gives each
 * track's uri a known length for ShadowMediaPlayer. choose() writes the ids the player should use,
 * and startPlayer() creates MusicPlayService and registers its binder, so the program's bind to
 * that component reaches this same instance. Tracks are installed before the player starts, so
 * that any uri it plays already has media info.
 */
package com.dalbenix.screen.lock.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.dalbenix.screen.lock.TableProvider;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.ui.service.MusicPlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.HashSet;

/**
 * A phone's music for the tests: the media store holding the titles given (ids 1, 2, ... by
 * "Artist N" on "Album N", 3 minutes each, every one playable), the tracks chosen for the
 * built-in player, and MusicPlayService running as Android runs it for a bind by its action.
 */
public final class Tracks {
    private Tracks() {
    }

    public static void install(String... titles) {
        Application app = RuntimeEnvironment.getApplication();
        // The table provider for the media store authority is installed before any insert goes to
        // that authority.
        TableProvider.install(MediaStore.AUTHORITY);
        // The counter starts at 1 so that track i gets id i and titles[i - 1]; install("A", "B")
        // gives id 1 "A" by Artist 1 on Album 1 and id 2 "B".
        for (int i = 1; i <= titles.length; i++) {
            ContentValues track = new ContentValues();
            track.put(MediaStore.Audio.Media._ID, i);
            track.put(MediaStore.Audio.Media.TITLE, titles[i - 1]);
            track.put(MediaStore.Audio.Media.ARTIST, "Artist " + i);
            track.put(MediaStore.Audio.Media.ALBUM, "Album " + i);
            track.put(MediaStore.Audio.Media.ALBUM_ID, i);
            track.put(MediaStore.Audio.Media.DURATION, 180000);
            track.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track);
            // Media info is keyed by the content uri with the track id appended, the same uri a
            // player gets for that track. MediaInfo(180000, 0) gives a 180000 ms duration and no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i)),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
    }

    /**
     * Ids are kept as strings in a set, so repeated ids collapse to one; commit() writes
     * synchronously, so the choice is readable at once.
     */
    public static void choose(String... ids) {
        PrefsHelper.getPreferences("sp_default_multi_process").edit()
                .putStringSet("local_music_data", new HashSet<String>(Arrays.asList(ids))).commit();
    }

    public static ServiceController<MusicPlayService> startPlayer() {
        Intent intent = new Intent("com.dalbenix.screen.lock.music");
        ServiceController<MusicPlayService> player = Robolectric.buildService(MusicPlayService.class, intent).create();
        // Registers the service's own binder for its component, so a bindService from the program
        // connects to the instance created above rather than a new one.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayService.class), player.get().onBind(intent));
        return player;
    }
}
