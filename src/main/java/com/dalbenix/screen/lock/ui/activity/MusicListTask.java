/*
 * Runnable that carries a music list and passes it to MusicChoiceActivity.updateMusicResult when
 * it runs.
 */
package com.dalbenix.screen.lock.ui.activity;

import java.util.List;

/**
 * 显示音乐列表
 */
class MusicListTask implements Runnable {

    final MusicChoiceActivity activity;
    final List items;

    MusicListTask(MusicChoiceActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.updateMusicResult(items);
    }
}
