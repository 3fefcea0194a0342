/*
 * Hosts one password fragment chosen by the "data_type" extra, for setting or checking either a
 * graphic or a number password. The same selection runs from onCreate and from onNewIntent, and
 * the toolbar navigation acts as back.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.ui.setpassword.GraphicPwdCheckFragment;
import com.dalbenix.screen.lock.ui.setpassword.GraphicPwdSetFragment;
import com.dalbenix.screen.lock.ui.setpassword.NumberPwdCheckFragment;
import com.dalbenix.screen.lock.ui.setpassword.NumberPwdSetFragment;

/**
 * 锁屏密码设置
 */
public class SecureSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_setting);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        showFragmentForType(getIntent());
    }

    private void showFragmentForType(Intent intent) {
        // 选择不同的界面
        final String dataType = intent.getStringExtra("data_type");
        if ("data_type_graphic".equals(dataType)) {
            setTitle(R.string.secure_graphic_password);
            // add is used rather than replace, so when onNewIntent runs this again the new
            // fragment goes into layout_fragment alongside any fragment already there.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment, new GraphicPwdSetFragment())
                    .commit();
        } else if ("data_type_number".equals(dataType)) {
            setTitle(R.string.secure_number_password);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment, new NumberPwdSetFragment())
                    .commit();
        } else if ("data_type_graphic_check".equals(dataType)) {
            // The check types reuse the titles of the set types; only the fragment differs.
            setTitle(R.string.secure_graphic_password);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment, new GraphicPwdCheckFragment())
                    .commit();
        } else if ("data_type_number_check".equals(dataType)) {
            setTitle(R.string.secure_number_password);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment, new NumberPwdCheckFragment())
                    .commit();
        } else {
            throw new RuntimeException("不支持的类型");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent's extra picks the fragment; getIntent() is not updated here, so it still
        // returns the first intent.
        showFragmentForType(intent);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
