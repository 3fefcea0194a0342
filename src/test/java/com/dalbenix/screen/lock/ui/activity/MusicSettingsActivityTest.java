/*
 * Covers the music settings screen and the play-list chooser. The first test starts on music type
 * 0 and picks the built-in player (type 3), which shows the play-list row leading to
 * MusicChoiceActivity. It then picks the system player (type 1) and hands the resulting service
 * intent to the running MusicPlayService by hand, which must stop playing. The second test
 * installs three tracks with only the second one chosen, toggles rows and the select-all button,
 * and checks that OK saves the chosen ids, tells the player the list changed and finishes.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.TableProvider;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.music.Tracks;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Collections;

/**
 * The music settings: the player choice, and the play list chosen from the phone's music.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void builtInPlayerShowsThePlayListAndAnotherChoiceStopsIt() throws Exception {
        AppSettings.update("settings_music_type", 0);
        Tracks.install("Intro");
        Tracks.choose("1");
        ServiceController<MusicPlayService> player = Tracks.startPlayer();
        MusicSettingsActivity activity = Robolectric.buildActivity(MusicSettingsActivity.class,
                new Intent(app, MusicSettingsActivity.class)).setup().get();
        View playList = activity.findViewById(R.id.play_list_setting);
        assertEquals(View.GONE, playList.getVisibility());

        activity.findViewById(R.id.use_play_self).performClick();
        // The choice is checked only after a 400 ms idle, so the stored type and the row
        // visibility are not expected at the moment of the click.
        Loopers.idleFor(400);
        assertEquals(3, AppSettings.musicType);
        assertTrue(((CheckedTextView) activity.findViewById(R.id.use_play_self)).isChecked());
        assertEquals(View.VISIBLE, playList.getVisibility());
        playList.findViewById(R.id.item_ripple).performClick();
        assertEquals(MusicChoiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MusicPlaybackService service = MusicPlaybackService.Stub.asInterface(player.get().onBind(null));
        service.play();
        // Cleared after play() so that the next started service is the one caused by choosing the
        // system player.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.use_play_system).performClick();
        Loopers.idleFor(400);
        assertEquals(1, AppSettings.musicType);
        assertEquals(View.GONE, playList.getVisibility());
        // the player hears of the choice and stops
        player.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(service.isPlaying());
    }

    @Test
    public void playListIsChosenFromThePhonesMusic() {
        Tracks.install("Intro", "Rain", "Sea");
        Tracks.choose("2");
        MusicChoiceActivity activity = Robolectric.buildActivity(MusicChoiceActivity.class,
                new Intent(app, MusicChoiceActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.music_choose_list);
        // The phone's music loads asynchronously. The initial "010" means only the row for the
        // chosen track 2 is checked.
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("010", checks(list));
        // the phone's music is read once and its cursor closed
        assertTrue(((TableProvider) ShadowContentResolver.getProvider(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)).lastQuery.isClosed());

        // Position 0 with id 1 toggles the first row, so "010" becomes "110".
        list.performItemClick(null, 0, 1);
        assertEquals("110", checks(list));
        View select = activity.findViewById(R.id.music_choose_select);
        // Select with a row still unchecked checks every row ("111"). Pressing it again with all
        // rows checked clears them ("000").
        select.performClick();
        assertEquals("111", checks(list));
        select.performClick();
        assertEquals("000", checks(list));
        // Only the third row, id 3, is left checked, which is why the saved set is {"3"}.
        list.performItemClick(null, 2, 3);

        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.music_choose_ok).performClick();
        // Saving and telling the player happen after the click, so the test waits for the service
        // start before reading the stored set.
        Loopers.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(Collections.singleton("3"), PrefsHelper.getPreferences("sp_default_multi_process")
                .getStringSet("local_music_data", null));
        Intent told = shadowOf(app).getNextStartedService();
        assertEquals(MusicPlayService.class.getName(), told.getComponent().getClassName());
        assertEquals("action_music_list_change", told.getAction());
        assertTrue(activity.isFinishing());
    }

    /** The check of each row, 1 or 0, in list order. */
    private static String checks(ListView list) {
        // Rows are built through the adapter, so their checks are read without laying the list
        // out.
        StringBuilder checks = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CheckedTextView row = (CheckedTextView) list.getAdapter().getView(i, null, list);
            checks.append(row.isChecked() ? '1' : '0');
        }
        return checks.toString();
    }
}
