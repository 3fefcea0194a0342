/*
 * Shows the pattern widget so the user can prove they know the current graphic password before
 * reaching the security settings. The inflated layout's hint line is hidden and the title is
 * switched to the check text. The widget reports each finished pattern to validate, which compares
 * it with the label held by LockSettings; on a match the fragment opens SecureActivity and closes
 * its own activity.
 */
package com.dalbenix.screen.lock.ui.setpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseFragment;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.widget.password.LockerGraphicPassword;
import com.dalbenix.screen.lock.screen.widget.password.validation.PasswordValidator;
import com.dalbenix.screen.lock.ui.activity.SecureActivity;

/**
 * 图形密码校验Fragment
 *
 */
public class GraphicPwdCheckFragment extends BaseFragment implements PasswordValidator {
	/**
	 * Package-private so GraphicCheckLayoutListener can resize it.
	 */
	LockerGraphicPassword lockerView;
	private TextView titleText;
    private TextView promptText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_secure_graphic_pwd, viewGroup, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        promptText = (TextView) view.findViewById(R.id.first_set_pwd_prompt);
        promptText.setVisibility(View.GONE);

        titleText = (TextView) view.findViewById(R.id.first_set_pwd_title_prompt);
        titleText.setText(R.string.check_graphic_pwd);
        lockerView = (LockerGraphicPassword) view.findViewById(R.id.widget_lock_graphic);
        // Registered here, the height fix runs on the first layout pass after the view is
        // attached.
        lockerView.getViewTreeObserver().addOnGlobalLayoutListener(new GraphicCheckLayoutListener(this));
        lockerView.setOnLockerChangeListener(this);
    }
    
    @Override
    public boolean validate(int type, String password) {
    	IndexedLabel lockLabel = LockSettings.getInstance().getState();
		// This is false when no lock state has been saved; only the label text is compared, and
		// the type argument is not read.
		boolean validated = (lockLabel != null && password.equals(lockLabel.getLabel()));
    	if (validated) {
    		startActivity(new Intent(getActivity(), SecureActivity.class));
    		getActivity().finish();
    	}
    	return validated;
    }
    
}
