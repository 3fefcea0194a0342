/*
 * Lets the user enter the current number password before reaching the security settings. The
 * layout's hint line is hidden and the title is set to the check text. The keypad widget calls
 * validate with each entry, which compares it with the label in LockSettings; a match opens
 * SecureActivity and closes the current activity.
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
import com.dalbenix.screen.lock.screen.widget.password.LockerNumberPassword;
import com.dalbenix.screen.lock.screen.widget.password.validation.PasswordValidator;
import com.dalbenix.screen.lock.ui.activity.SecureActivity;

/**
 * 数字密码校验Fragment
 *
 */
public class NumberPwdCheckFragment extends BaseFragment implements PasswordValidator {
    /**
     * Package-private so NumberCheckLayoutListener can resize it.
     */
    LockerNumberPassword lockerView;
    private TextView titleText;
    private TextView promptText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    	return layoutInflater.inflate(R.layout.fragment_secure_number_pwd, viewGroup, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        promptText = (TextView) view.findViewById(R.id.first_set_pwd_prompt);
        promptText.setVisibility(View.GONE);

        titleText = (TextView) view.findViewById(R.id.first_set_pwd_title_prompt);
        titleText.setText(R.string.check_number_pwd);
        lockerView = (LockerNumberPassword) view.findViewById(R.id.widget_locker_pwd_number);        
        lockerView.getViewTreeObserver().addOnGlobalLayoutListener(new NumberCheckLayoutListener(this));
        lockerView.setLockerChangeListener(this);
        
        // shuffleNumbers runs before reset, so the widget starts from its reset state after the
        // shuffle.
        lockerView.shuffleNumbers();
        lockerView.reset();
    }
    
    @Override
	public boolean validate(int type, String password) {
    	IndexedLabel lockLabel = LockSettings.getInstance().getState();
		// With no saved lock state this is false; the type argument plays no part in the
		// comparison.
		boolean validated = (lockLabel != null && password.equals(lockLabel.getLabel()));
    	if (validated) {
    		startActivity(new Intent(getActivity(), SecureActivity.class));
    		// finish comes after startActivity, so the check screen does not stay behind
    		// SecureActivity.
    		getActivity().finish();
    	}
    	return validated;
	}

}
