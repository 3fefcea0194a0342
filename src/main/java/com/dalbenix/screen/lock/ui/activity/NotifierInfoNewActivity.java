/*
 * Lists notification sources with on/off checks, plus a switch for lighting the screen when a new
 * notification arrives. NotifierSettingsTask loads the items and hands the list to onResult, which
 * fills the adapter; onUpdate and onComplete cast their payloads but do nothing with them. Tapping
 * an item toggles it and passes it to NotifierSettingsTask.dispatch. The "phone" item first needs
 * READ_CALL_LOG, and the "sms" item needs READ_SMS and READ_CONTACTS. When one is missing a dialog
 * is shown instead, and a later toggle comes from onRequestPermissionsResult acting on
 * pendingItem.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.model.task.NotifierSettingsTask;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.adapter.NotifierInfoAdapter;
import com.dalbenix.screen.lock.ui.adapter.NotifierInfoAdapter.NotifierInfo;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

import java.util.List;

public class NotifierInfoNewActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, TaskObserver {

    private SettingItemView lightUpScreenItem;
    private NotifierSettingsTask notifierInfoLoader;
    private NotifierInfoAdapter notifierAdapter;
    /**
     * Package-visible item whose toggle waits on a permission result; onRequestPermissionsResult
     * toggles and clears it after a full grant and leaves it set after a denial.
     */
    NotifierInfo pendingItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifier_info_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        lightUpScreenItem = (SettingItemView) findViewById(R.id.light_up_screen_when_receive);
        // The check starts from the stored setting; onClick toggles the view first and then saves
        // its new state.
        lightUpScreenItem.setChecked(AppSettings.notifyOnNewAndScreenOn);
        lightUpScreenItem.setOnClickListener(this);

        final ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(notifierAdapter = new NotifierInfoAdapter());
        listView.setOnItemClickListener(this);

        notifierInfoLoader = new NotifierSettingsTask();
        notifierInfoLoader.addObserver(this);
        // The observer is registered before execute, so it is in place for every callback of this
        // run.
        notifierInfoLoader.execute();
    }

    @Override
    public void onClick(View v) {
        // The only other view given this listener is the toolbar, so every other click acts as
        // back.
        if (lightUpScreenItem == v) {
            lightUpScreenItem.toggle();

            AppSettings.update("settings_notifier_new_and_screen_on", lightUpScreenItem.isChecked());
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        final NotifierInfo info = notifierAdapter.getInfo(position);
        // Titles "phone" and "sms" are matched exactly; any other item toggles with no permission
        // check.
        if(info.title.equals("phone")) {
            if(android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
                //没有权限弹出对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.tips);
                builder.setMessage(R.string.need_phone_permission);
                builder.setPositiveButton(R.string.go_to_permission, new NotifierCallLogListener(this, info));
                builder.show();
                // Returning here leaves info.checked unchanged for now.
                return;
            }
        } else if(info.title.equals("sms")) {
            // Both permissions are checked up front so the message can name what is missing: with
            // only READ_SMS granted, need_contacts_permission is shown.
            boolean gotSmsPermission =
                    android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED;
            boolean gotContactPermission =
                    android.support.v4.app.ActivityCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
            if(!gotSmsPermission || !gotContactPermission) {
                // 弹出对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.tips);
                if (!gotSmsPermission && !gotContactPermission) {
                    builder.setMessage(R.string.need_sms_contacts_permission);
                } else if (!gotSmsPermission) {
                    builder.setMessage(R.string.need_sms_permission);
                } else if (!gotContactPermission) {
                    builder.setMessage(R.string.need_contacts_permission);
                }
                builder.setPositiveButton(R.string.go_to_permission,
                        new NotifierSmsContactsListener(this, info, gotSmsPermission, gotContactPermission));
                builder.show();
                return;
            }
        }


        // Toggle first, then dispatch, then redraw, so dispatch sees the new checked value and the
        // list shows it.
        info.checked = !info.checked;

        NotifierSettingsTask.dispatch(info);

        notifierAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty result arrays when the request is interrupted, so nothing is
        // toggled then.
        if(grantResults == null || grantResults.length == 0) {
            return;
        }

        if(pendingItem == null) {
            return;
        }

        // One denied permission in the set, for example READ_SMS granted but READ_CONTACTS denied,
        // keeps the item as it was.
        boolean granted = true;
        for (int grantResult : grantResults) {
            if(grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if(granted) {
            pendingItem.checked = !pendingItem.checked;

            NotifierSettingsTask.dispatch(pendingItem);

            notifierAdapter.notifyDataSetChanged();

            // Cleared only on success.
            pendingItem = null;
        }
    }

    @Override
    public void onUpdate(Object data) {
        handleIntegerEvent((Integer) data);
    }

    /**
     * The item list is delivered through onResult. Any other payload type throws ClassCastException
     * here.
     */
    @Override
    public void onResult(Object data) {
        updateNotifierList((List<NotifierInfo>) data);
    }

    @Override
    public void onComplete(Object data) {
        onItemLoaded((NotifierInfo) data);
    }

    public void handleIntegerEvent(Integer data) {}

    public void updateNotifierList(List<NotifierInfo> data) {
        notifierAdapter.setItems(data);
    }

    public void onItemLoaded(NotifierInfo data) {}
}
