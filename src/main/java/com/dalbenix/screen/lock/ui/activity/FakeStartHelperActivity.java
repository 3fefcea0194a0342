/*
 * Starts LockerCoreService, logs its own class name and finishes at once without setting any
 * layout.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.ui.service.LockerCoreService;

public class FakeStartHelperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LockerCoreService.class);
        startService(intent);
        Logger.log("com.dalbenix.screen.lock.ui.activity.FakeStartHelperActivity");
        // Finishing inside onCreate means the activity is never started or resumed.
        finish();
    }
}
