/*
 * Runs the two-step entry of a new number password. The first entry is kept while the title slides
 * out and NumberSetAnimListener resets the keypad for a repeat. A matching repeat is saved by a
 * LockSettingsTask behind a progress dialog. The task answers through the TaskObserver callbacks;
 * success stores the label in LockSettings and raises the guide flag, and either outcome closes
 * the activity. Back during the repeat step starts over.
 */
package com.dalbenix.screen.lock.ui.setpassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.animation.AnimUtils;
import com.dalbenix.screen.lock.core.ui.BaseFragment;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.model.task.LockSettingsTask;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.widget.password.LockerNumberPassword;
import com.dalbenix.screen.lock.screen.widget.password.validation.PasswordValidator;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.dialog.guide.control.GuidePreferences;

/**
 * 数字密码设置
 *
 */
public class NumberPwdSetFragment extends BaseFragment implements TaskObserver, PasswordValidator {

	/**
	 * Package-private for NumberSetLayoutListener and NumberSetAnimListener.
	 */
	LockerNumberPassword lockerView;
	TextView titleText;
	TextView promptText;
	private ProgressDialog progressDialog;
	/**
	 * Null or empty means the first entry is expected.
	 */
	private String firstPassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					   Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_secure_number_pwd,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		promptText = (TextView) view
				.findViewById(R.id.first_set_pwd_prompt);
		titleText = (TextView) view
				.findViewById(R.id.first_set_pwd_title_prompt);
		lockerView = (LockerNumberPassword) view
				.findViewById(R.id.widget_locker_pwd_number);
		lockerView.getViewTreeObserver().addOnGlobalLayoutListener(new NumberSetLayoutListener(this));
		lockerView.setLockerChangeListener(this);
		// Same start-up order as NumberPwdCheckFragment: shuffle the keypad, then reset it.
		lockerView.shuffleNumbers();
		lockerView.reset();
	}

	@Override
	public void onComplete(Object data) {
		onSaveProgress((IndexedLabel) data);
	}

	/**
	 * onResult leads to the saved label, onUpdate to the failure path, and onComplete to the empty
	 * onSaveProgress.
	 */
	@Override
	public void onResult(Object data) {
		onSaveSuccess((IndexedLabel) data);
	}

	@Override
	public void onUpdate(Object data) {
		onSaveFailed((Integer) data);
	}

	@Override
	public boolean validate(int type, String password) {
		boolean validated = true;
		// There is no length rule here, unlike the graphic fragment. An empty first entry leaves
		// firstPassword empty, so the next entry is again taken as the first.
		if (TextUtils.isEmpty(firstPassword)) {
			firstPassword = password;
			AnimUtils.animateSlideFade(titleText, "translationX", titleText
					.getWidth(), new NumberSetAnimListener(this));

			AnalyticsHelper.recordEvent(getContext(), "secure",
					"password_number_first");
		} else {

			// On a match, true is returned while the save is still running.
			if (password.equals(firstPassword)) {
				savePassword(password);

				AnalyticsHelper.recordEvent(getContext(), "secure",
						"password_number_finish");
			} else {
				Toast.makeText(getActivity(),
						R.string.tip_no_the_same_pwd, Toast.LENGTH_SHORT)
						.show();
				// firstPassword stays set, so only the repeat has to be entered again.
				validated = false;
			}
		}
		return validated;
	}

	private void savePassword(String password) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.tips_save_password_ing));
		}

		// Avoids a second show call on a dialog that is already visible.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		// type 1: number password
		new LockSettingsTask(1, password)
				.addObserver(this).execute();
	}



	public void onSaveFailed(Integer code) {
		AnalyticsHelper.recordEvent(getContext(), "secure",
				"password_graphic_set_fail");

		Toast.makeText(AppHelper.getContext(), R.string.save_password_fail,
				Toast.LENGTH_SHORT).show();

		// Catches the null getActivity() of a detached fragment so a late callback does not crash.
		try {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			getActivity().finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onSaveSuccess(IndexedLabel lockLabel) {
		AnalyticsHelper.recordEvent(getContext(), "secure",
				"password_graphic_set_success");

		Toast.makeText(AppHelper.getContext(), R.string.save_password_success,
				Toast.LENGTH_SHORT).show();
		// Both check fragments compare against this stored label.
		LockSettings.getInstance().setState(lockLabel);
		// The next return to the main screen may offer the rating guide.
		GuidePreferences.getInstance(AppHelper.getContext()).setAutoGuideNeedShow(true);

		try {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			getActivity().finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean interceptBackPress() {
		boolean viewHandled = false;
		// Back during the repeat step clears the first entry and restores the first-step texts,
		// consuming the press; otherwise BaseFragment decides.
		if (!TextUtils.isEmpty(firstPassword)) {
			firstPassword = null;
			lockerView.reset();
			// title prompt
			titleText.setText(R.string.first_set_pwd_hint);
			// input prompt
			promptText
					.setText(R.string.first_set_number_pwd_hint);
			viewHandled = true;
		} else {
			viewHandled = super.interceptBackPress();
		}
		return viewHandled;
	}

	/**
	 * Empty; the target of onComplete.
	 */
	public void onSaveProgress(IndexedLabel lockLabel) {
	}

}
