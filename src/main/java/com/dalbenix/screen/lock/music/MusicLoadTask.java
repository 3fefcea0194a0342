/*
 * Runs one of two background jobs, chosen by the mode number. Mode 1 reads every music track from
 * external media and marks those whose ids are in the stored selection set, then hands back both
 * the selected subset and the full list. Mode 2 saves a new selection set to the shared
 * multi-process preferences and tells the playback service that the list changed. Any other mode
 * does nothing.
 */
package com.dalbenix.screen.lock.music;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.music.bean.MusicItem;
import com.dalbenix.screen.lock.ui.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MusicLoadTask extends ObservableTask {

    /**
     * Ids to store in mode 2; mode 1 does not read them.
     */
    private Set selectedIds;
    private int mode;
    public MusicLoadTask(int mode, Set selectedIds) {
        this.mode = mode;
        this.selectedIds = selectedIds;
    }


    @Override
    public void run() {

        switch (mode) {
            case 1:
                Cursor cursor = null;
                try {
                    List<MusicItem> selectedMusics = new ArrayList<>();
                    List<MusicItem> allMusics = new ArrayList<>();
                    ContentResolver resolver = AppHelper.getContext().getContentResolver();
                    // Only rows whose IS_MUSIC flag is non-zero are returned, so audio that is not
                    // flagged as music is left out.
                    cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, null);
                    // Selected ids are stored as strings under local_music_data. The set is null
                    // when nothing has been saved yet, which leaves every track unselected.
                    Set<String> selectedMusicSet = PrefsHelper.getPreferences("sp_default_multi_process").getStringSet("local_music_data", null);
                    while (cursor.moveToNext()) {
                        MusicItem localMusicBean = new MusicItem();
                        localMusicBean.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        localMusicBean.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        // The id is turned into a string because the stored set holds strings. A
                        // match marks the track selected and stops the scan.
                        String idSting = String.valueOf(localMusicBean.id);
                        if (selectedMusicSet != null) {
                            for(String  id : selectedMusicSet) {
                                if (id.equals(idSting)) {
                                    // selected
                                    localMusicBean.selected = true;
                                    selectedMusics.add(localMusicBean);
                                    break;
                                }
                            }
                        }
                        Logger.log("localMusicBean : " + localMusicBean.title + ", " + localMusicBean.id + ", " + localMusicBean.selected);
                        // Every track goes into this list, including selected ones, so it holds the
                        // full list.
                        allMusics.add(localMusicBean);
                    }
                    // The selected subset is posted through postComplete first, then the full list
                    // through postResult.
                    postComplete(selectedMusics);
                    postResult(allMusics);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case 2:
                // commit writes synchronously, so the saved set is in place before the service is
                // started.
                PrefsHelper.getPreferences("sp_default_multi_process").edit().putStringSet("local_music_data", selectedIds).commit();
                Intent intent = new Intent(AppHelper.getContext(), MusicPlayService.class);
                // The service learns of the change through this action string.
                intent.setAction("action_music_list_change");
                AppHelper.getContext().startService(intent);
                break;
            default:
                break;
        }
    }

}
