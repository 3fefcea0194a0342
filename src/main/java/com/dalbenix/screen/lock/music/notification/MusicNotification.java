/*
 * Builds and posts the foreground notification for music playback, whose custom layout shows album
 * art, track text, and previous, play/pause, next and close buttons. Each button sends a broadcast
 * with its own action string to a receiver registered on the application context, and the
 * receivers reach back through the player field to control playback. updateViews must run before
 * updatePlayPauseState, because the latter edits and posts the RemoteViews the former creates.
 * unregisterReceivers releases all five receivers and clears their fields, so a later updateViews
 * registers them again.
 */
package com.dalbenix.screen.lock.music.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RemoteViews;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.music.AlbumArtUtils;

public class MusicNotification {
    /**
     * Package-private because the receivers in this package read it to drive playback.
     */
    MusicPlayer player;
    private MusicTrack track;
    private RemoteViews notificationViews;
    private Notification notification;
    private Service service;
    private BroadcastReceiver prevReceiver;
    private BroadcastReceiver pauseReceiver;
    private BroadcastReceiver nextReceiver;
    private BroadcastReceiver returnReceiver;
    private BroadcastReceiver closeReceiver;

    public MusicNotification(Service service, MusicPlayer player, MusicTrack track) {
        this.service = service;
        this.player = player;
        this.track = track;
    }

    public void updateViews() {
        // The layout is created once and reused, so the notification's contentView and every later
        // visibility change act on this one object.
        if (notificationViews == null) {
            // Set layout
            notificationViews = new RemoteViews(AppHelper.getContext().getPackageName(), R.layout.notification_music_status_bar);
        }

        // Set album art icon
        Bitmap albumArt = AlbumArtUtils.loadAlbumArt(AppHelper.getContext(), player.getAlbumId(), player.getAlbumId());
        if (albumArt != null) {
            notificationViews.setImageViewBitmap(R.id.music_status_bar_icon, albumArt);
        } else {
            notificationViews.setImageViewResource(R.id.music_status_bar_icon, R.drawable.ic_mp_album_cover_default);
        }

        // Set track name + artist
        String title = track.getTitle();
        String artist = track.getArtist();
        // MediaStore marks an unknown artist with a fixed string; that marker and null both show
        // the unknown_artist_name resource, giving text such as "Song--" followed by that name.
        if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING))
            artist = AppHelper.getContext().getResources().getString(R.string.unknown_artist_name);
        String remoteViewsText = title + "--" + artist;
        notificationViews.setTextViewText(R.id.trackname, remoteViewsText);

        // Broadcast receivers
        if (returnReceiver == null) {
            setupReturnAction();
        }
        if (prevReceiver == null) {
            setupPrevButton();
        }
        if (pauseReceiver == null) {
            setupPauseButton();
        }
        if (nextReceiver == null) {
            setupNextButton();
        }
        if (closeReceiver == null) {
            setupCloseButton();
        }
    }

    private void setupCloseButton() {
        closeReceiver = new CloseReceiver(this);
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction("status_bar_close");
        AppHelper.getContext().registerReceiver(closeReceiver, closeFilter);
        Intent closeIntent = new Intent("status_bar_close");
        // All buttons share request code 0, but their PendingIntents stay distinct because each
        // Intent has a different action.
        PendingIntent pendingCloseIntent = PendingIntent.getBroadcast(AppHelper.getContext(), 0, closeIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.colse_btn, pendingCloseIntent);
    }

    private void setupNextButton() {
        nextReceiver = new NextReceiver(this);
        IntentFilter next_filter = new IntentFilter();
        next_filter.addAction("status_bar_next");
        AppHelper.getContext().registerReceiver(nextReceiver, next_filter);
        Intent nextIntent = new Intent("status_bar_next");
        PendingIntent pendingNextIntent = PendingIntent.getBroadcast(AppHelper.getContext(), 0, nextIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.next_btn, pendingNextIntent);
    }

    private void setupPauseButton() {
        pauseReceiver = new PauseReceiver(this);
        IntentFilter pause_filter = new IntentFilter();
        pause_filter.addAction("status_bar_pause");
        AppHelper.getContext().registerReceiver(pauseReceiver, pause_filter);
        Intent pauseIntent = new Intent("status_bar_pause");
        PendingIntent pendingPauseIntent = PendingIntent.getBroadcast(AppHelper.getContext(), 0, pauseIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.pause_btn, pendingPauseIntent);
        // Play and pause send the same broadcast; PauseReceiver picks the direction from the
        // player's state, and updatePlayPauseState shows only one of the two buttons.
        notificationViews.setOnClickPendingIntent(R.id.play_btn, pendingPauseIntent);
    }

    public void updatePlayPauseState() {
        if (player.isPlaying()) {
            notificationViews.setViewVisibility(R.id.pause_btn, View.VISIBLE);
            notificationViews.setViewVisibility(R.id.play_btn, View.GONE);
        } else {
            notificationViews.setViewVisibility(R.id.pause_btn, View.GONE);
            notificationViews.setViewVisibility(R.id.play_btn, View.VISIBLE);
        }
        // Posting again is what makes the visibility change appear, since edits to RemoteViews
        // reach the status bar only when the notification is reposted.
        showNotification();
    }

    // Return broadcast receiver
    private void setupReturnAction() {
        returnReceiver = new ReturnReceiver(this);
        IntentFilter return_filter = new IntentFilter();
        return_filter.addAction("status_bar_return");
        AppHelper.getContext().registerReceiver(returnReceiver, return_filter);
        Intent returnIntent = new Intent("status_bar_return");
        PendingIntent pendingReturnIntent = PendingIntent.getBroadcast(AppHelper.getContext(), 0, returnIntent, 0);
        // Tapping either the art or the track text reaches ReturnReceiver, which opens the
        // playback screen.
        notificationViews.setOnClickPendingIntent(R.id.music_status_bar_icon, pendingReturnIntent);
        notificationViews.setOnClickPendingIntent(R.id.trackname, pendingReturnIntent);
    }

    private void setupPrevButton() {
        prevReceiver = new PrevReceiver(this);
        IntentFilter prev_filter = new IntentFilter();
        prev_filter.addAction("status_bar_prev");
        AppHelper.getContext().registerReceiver(prevReceiver, prev_filter);
        Intent prevIntent = new Intent("status_bar_prev");
        PendingIntent pendingPrevIntent = PendingIntent.getBroadcast(AppHelper.getContext(), 0, prevIntent, 0);
        notificationViews.setOnClickPendingIntent(R.id.prev_btn, pendingPrevIntent);
    }

    private void showNotification() {
        if (notification == null) {
            // The notification is created once and pointed at the shared RemoteViews; the ongoing
            // flag keeps the user from swiping it away.
            notification = new Notification();
            notification.contentView = notificationViews;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        if (player.isPlaying()) {
            notification.icon = R.drawable.music_statusbar_notifiy_play;
        } else {
            notification.icon = R.drawable.music_statusbar_notifiy_pause;
        }
        // Posting again with the same id 1 replaces the shown notification and keeps the service
        // in the foreground.
        service.startForeground(1, notification);
    }

    public void unregisterReceivers() {
        if (returnReceiver != null) {
            unregisterQuietly(returnReceiver);
            returnReceiver = null;
        }
        if (pauseReceiver != null) {
            unregisterQuietly(pauseReceiver);
            pauseReceiver = null;
        }
        if (prevReceiver != null) {
            unregisterQuietly(prevReceiver);
            prevReceiver = null;
        }
        if (nextReceiver != null) {
            unregisterQuietly(nextReceiver);
            nextReceiver = null;
        }
        if (closeReceiver != null) {
            unregisterQuietly(closeReceiver);
            closeReceiver = null;
        }
    }

    private void unregisterQuietly(final BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // failure is printed and skipped so the remaining receivers are still released.
            AppHelper.getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
