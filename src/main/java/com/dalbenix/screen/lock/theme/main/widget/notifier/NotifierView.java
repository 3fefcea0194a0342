/*
 * Builds the notice list and wires its parts. The shared infos list goes to both InfoAdapter and
 * InfoManager, and ItemPoster feeds InfoManager the items that onEvent builds. Each event bundle
 * may carry clean flags and lists of calls or messages. Each source is posted under its own key, 1
 * for calls and 2 for messages, with an empty list for a cleaned source. Ads start loading when
 * the UI monitor starts, and a loaded ad view becomes a ViewItem inserted into the list.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.dalbenix.screen.lock.service.ads.feed.AdLoader;
import com.dalbenix.screen.lock.service.ads.notify.NotifyAdsController;

import com.dalbenix.screen.lock.theme.base.ScreenLifecycleFrameLayout;
import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.notifier.info.InfoManager;
import com.dalbenix.screen.lock.theme.main.widget.notifier.info.ItemPoster;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.NotifierItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.PhoneItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.SmsItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.ViewItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.list.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's list of notices. The host's observers send the missed calls ("notifier_phone")
 * and unread messages ("notifier_sms") as lists of bundles, one per number, and "clean_phone" or
 * "clean_sms" when a source is switched off. The notice-list ad (NotifyAdsController) is one more
 * row, taken out again when the ad sends "message.remove_notify_ads".
 */
public class NotifierView extends ScreenLifecycleFrameLayout implements AdLoader.Listener {

    private final DragSortListView listView;
    private final InfoAdapter adapter;
    private final InfoManager manager;
    private final ItemPoster poster;
    private final NotifyAdsController adsController;
    /**
     * The ad row now shown, or null; the removal broadcast uses it to find which row to drop.
     */
    private ViewItem adItem;
    private final BroadcastReceiver adRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adItem != null) {
                // Passes true, as a swipe removal in DragSortListView does, then forgets the row
                // so that a repeated broadcast does nothing.
                manager.onInfoClicked(adItem, true);
                adItem = null;
            }
        }
    };

    public NotifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One list instance is shared: the manager edits it, and the adapter copies it on each
        // refresh.
        List infos = new ArrayList();
        listView = new DragSortListView(context);
        adapter = new InfoAdapter(context, infos);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        manager = new InfoManager(adapter, listView, infos);
        poster = new ItemPoster(this, manager);
        adsController = new NotifyAdsController(context);
        adsController.setListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver lives only while the view is attached; onDetachedFromWindow undoes this
        // registration once for each attach.
        getContext().registerReceiver(adRemovedReceiver, new IntentFilter("message.remove_notify_ads"));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(adRemovedReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onAdViewed(View adView, Object ad) {
        adItem = new ViewItem(adView);
        // Each loaded ad replaces the remembered adItem, and only the latest ad row is reachable
        // by the removal broadcast.
        manager.insertInfo(adItem);
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public void startUiMonitor() {
        super.startUiMonitor();
        // the relative times are written again
        adapter.notifyDataSetChanged();
        // Loading is started again on every UI start.
        adsController.startLoading();
    }

    @Override
    public void stopUiMonitor() {
        super.stopUiMonitor();
        // Ending the animations when the UI stops lets their end callbacks finish any pending list
        // changes at once.
        listView.stopAnimation();
    }

    public void refresh() {
        manager.releaseOffscreenInfos();
    }

    @Override
    public void onEvent(Bundle data) {
        super.onEvent(data);
        // Clean flags are handled before the lists in the same bundle, so a bundle that both
        // cleans and sends calls ends with the sent calls posted last.
        if (data.getBoolean("clean_phone")) {
            poster.enqueueItems(1, new ArrayList());
        }
        if (data.getBoolean("clean_sms")) {
            poster.enqueueItems(2, new ArrayList());
        }
        ArrayList<Bundle> calls = data.getParcelableArrayList("notifier_phone");
        if (calls != null) {
            List<NotifierItem> items = new ArrayList<NotifierItem>();
            for (Bundle call : calls) {
                PhoneItem item = new PhoneItem();
                item.setNumber(call.getString("number"));
                String name = call.getString("name");
                // A caller without a contact name is shown by number.
                item.setName(name != null ? name : call.getString("number"));
                item.setCount(call.getInt("count"));
                item.setEventTime(call.getLong("time"));
                item.setLabel(getResources().getString(MainResources.StringRes.notifier_phone_label));
                // Calls always use display mode 1, while messages below switch to mode 2 when one
                // sender has several unread.
                item.setDisplayMode(1);
                items.add(item);
            }
            poster.enqueueItems(1, items);
        }
        ArrayList<Bundle> messages = data.getParcelableArrayList("notifier_sms");
        if (messages != null) {
            List<NotifierItem> items = new ArrayList<NotifierItem>();
            for (Bundle message : messages) {
                SmsItem item = new SmsItem();
                item.setAddress(message.getString("address"));
                String name = message.getString("name");
                item.setTitle(name != null ? name : message.getString("address"));
                item.setText(message.getString("body"));
                item.setCount(message.getInt("count"));
                item.setEventTime(message.getLong("time"));
                // For example, count 3 gives mode 2, while count 1 or 0 gives mode 1.
                item.setDisplayMode(item.getCount() > 1 ? 2 : 1);
                // The message ids are kept so that opening or removing the notice marks exactly
                // those messages as read.
                int[] ids = message.getIntArray("ids");
                if (ids != null) {
                    for (int id : ids) {
                        item.addId(id);
                    }
                }
                items.add(item);
            }
            poster.enqueueItems(2, items);
        }
    }
}
