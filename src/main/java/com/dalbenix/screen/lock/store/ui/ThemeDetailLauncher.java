/*
 * Opens StoreThemeDetailActivity with a theme in the "data" extra. One method takes a store
 * ThemeInfo and the other a local ThemeInfo of a different class, but both build the same intent.
 */
package com.dalbenix.screen.lock.store.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalbenix.screen.lock.model.bean.ThemeInfo;
import com.dalbenix.screen.lock.store.ui.activity.StoreThemeDetailActivity;

public class ThemeDetailLauncher {
    public static void launchStoreTheme(Context context,ThemeInfo item){
        Intent intent = new Intent(context, StoreThemeDetailActivity.class);
        intent.putExtra("data",item);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, because such a context has no task for the activity to join.
        if(!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void launchLocalTheme(Context context, com.dalbenix.screen.lock.theme.bean.ThemeInfo item){
        Intent intent = new Intent(context, StoreThemeDetailActivity.class);
        intent.putExtra("data",item);
        if(!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
