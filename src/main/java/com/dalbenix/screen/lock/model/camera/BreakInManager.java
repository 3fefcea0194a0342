/*
 * Loads break-in records for one package in the background and keeps the latest photo list so it
 * can be opened in BreakInCacheActivity. loadRecords starts a BreakInQueryTask with this manager
 * as its observer, and the task's three callbacks deliver a single photo, a count and the full
 * list. Only the list is stored, so showBreakInList has something to show only after onResult has
 * run.
 */
package com.dalbenix.screen.lock.model.camera;

import android.content.Intent;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.task.BreakInQueryTask;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.activity.BreakInCacheActivity;

import java.util.ArrayList;

public class BreakInManager implements TaskObserver {

    private static BreakInManager instance;

    private BreakInManager() {
    }

    public static BreakInManager getInstance() {
        if (instance == null) {
            instance = new BreakInManager();
        }
        return instance;
    }

    /**
     * Does nothing unless AppSettings.breakInOpen is set. Results arrive through the observer
     * callbacks below.
     */
    public void loadRecords(String pkgName) {

        if (AppSettings.breakInOpen) {
            BreakInQueryTask task = BreakInQueryTask
                    .forPackage(pkgName);
            task.addObserver(this);
            task.execute();
        }
    }

    @Override
    public void onComplete(Object result) {
        // The cast assumes the task completes with an IntruderPhoto; any other object throws
        // ClassCastException here.
        onRecordLoaded(((IntruderPhoto) result));
    }

    @Override
    public void onUpdate(Object result) {
        // BreakInQueryTask posts -1 here when the query fails.
        onCountLoaded((Integer) result);
    }

    @Override
    public void onResult(Object result) {
        // BreakInQueryTask posts its ArrayList of IntruderPhoto here. It replaces any earlier list.
        setItems((ArrayList<IntruderPhoto>) result);
    }

    /**
     * This hook and onCountLoaded have empty bodies, so the photo and the count go no further.
     */
    public void onRecordLoaded(IntruderPhoto photo) {
    }

    public void onCountLoaded(Integer count) {
    }

    private ArrayList<IntruderPhoto> items;

    public void setItems(ArrayList<IntruderPhoto> items) {
        this.items = items;
    }

    public boolean showBreakInList() {
        // Returns false without starting anything when no list has arrived yet or the last list
        // was empty.
        if (items != null && !items.isEmpty()) {
            Intent intent = new Intent(AppHelper.getContext(), BreakInCacheActivity.class);
            intent.putParcelableArrayListExtra("data_break_in_list", items);
            // Starting an activity from a context that is not an activity requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppHelper.getContext().startActivity(intent);
            return true;
        }
        return false;
    }
}
