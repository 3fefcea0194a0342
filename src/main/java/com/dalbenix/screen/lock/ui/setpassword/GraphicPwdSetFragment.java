/*
 * Runs the two-step entry of a new graphic password. The first pattern of at least four characters
 * is kept, the title slides out, and the prompts ask for it again; a matching second pattern is
 * saved by a LockSettingsTask with a progress dialog showing. The task reports back through the
 * TaskObserver callbacks, and both success and failure close the activity. firstPassword marks
 * which step is active, and a back press during the second step returns to the first.
 */
package com.dalbenix.screen.lock.ui.setpassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.dalbenix.screen.lock.screen.widget.password.LockerGraphicPassword;
import com.dalbenix.screen.lock.screen.widget.password.validation.PasswordValidator;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.dialog.guide.control.GuidePreferences;

/**
 * 图形密码设置
 *
 */
public class GraphicPwdSetFragment extends BaseFragment implements
		View.OnTouchListener, TaskObserver, PasswordValidator {

	/**
	 * Package-private so the layout and animation listeners can reach these views.
	 */
	LockerGraphicPassword lockerView;
	TextView titleText;
	TextView promptText;

	/**
	 * Null or empty means the first entry is awaited; validate sets it and interceptBackPress
	 * clears it.
	 */
	private String firstPassword;
	/**
	 * Created on the first save and reused afterwards.
	 */
	private ProgressDialog progressDialog;
	// save hint swap
	String savedHint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					   Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_secure_graphic_pwd,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		promptText = (TextView) view
				.findViewById(R.id.first_set_pwd_prompt);
		titleText = (TextView) view
				.findViewById(R.id.first_set_pwd_title_prompt);
		lockerView = (LockerGraphicPassword) view
				.findViewById(R.id.widget_lock_graphic);
		lockerView.getViewTreeObserver().addOnGlobalLayoutListener(new GraphicSetLayoutListener(this));
		lockerView.setOnLockerChangeListener(this);
		lockerView.setOnTouchListener(this);
	}

	@Override
	public void onComplete(Object data) {
		// The casts depend on LockSettingsTask reporting an IndexedLabel for progress and success and
		// an Integer for failure.
		onSaveProgress((IndexedLabel) data);
	}

	/**
	 * Only this method and onUpdate act: onResult leads to storing the label, onUpdate to the
	 * failure toast, and onComplete ends in the empty onSaveProgress.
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

		// Example: a three-character pattern fails here in either step. The hint shakes, and
		// RestoreHintAnimListener then puts back the text that onTouch saved on ACTION_DOWN.
		if (password.length() < 4) {
			promptText.setText(R.string.first_set_graphic_pwd_hint);
			AnimUtils.shake(promptText, new RestoreHintAnimListener(this));
			validated = false;
		} else if (TextUtils.isEmpty(firstPassword)) {
			// First step: the pattern is kept and true is returned; ShowMakePwdAnimListener
			// switches the texts once the slide ends.
			firstPassword = password;
			AnimUtils.animateSlideFade(titleText, "translationX", titleText
					.getWidth(), new ShowMakePwdAnimListener(this));

			AnalyticsHelper.recordEvent(getContext(), "secure",
					"password_graphic_first");
		} else {

			if (password.equals(firstPassword)) {
				// Returns true as soon as the task starts, before the save result is known.
				savePassword(password);

				AnalyticsHelper.recordEvent(getContext(), "secure",
						"password_graphic_finish");
			} else {
				Toast.makeText(getActivity(), R.string.tip_no_the_same_pwd,
						Toast.LENGTH_SHORT).show();
				// firstPassword is kept, so the next pattern is compared with it again.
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

		// Prevents a second show call if a save starts while the dialog is already visible.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		// type 2: graphic password
		new LockSettingsTask(2, password)
				.addObserver(this).execute();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			savedHint = promptText.getText().toString();
			promptText.setText(R.string.gesture_start_hint);

			break;
		}
		// Returning false leaves the event unconsumed, so the widget still handles the touch
		// itself.
		return false;
	}

	public void onSaveFailed(Integer code) {
		AnalyticsHelper.recordEvent(getContext(), "secure",
				"password_graphic_set_fail");

		Toast.makeText(AppHelper.getContext(), R.string.save_password_fail,
				Toast.LENGTH_SHORT).show();

		// getActivity() is null once the fragment is detached; the catch keeps that case from
		// crashing after the toast.
		try {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			getActivity().finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void onSaveSuccess(IndexedLabel label) {
		AnalyticsHelper.recordEvent(getContext(), "secure",
				"password_graphic_set_success");

		Toast.makeText(AppHelper.getContext(), R.string.save_password_success,
				Toast.LENGTH_SHORT).show();
		// GraphicPwdCheckFragment and NumberPwdCheckFragment read this state for their comparison.
		LockSettings.getInstance().setState(label);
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
		// In the confirm step, back clears the first pattern, resets the widget and restores the
		// first-step texts. It returns true so the press goes no further.
		if (!TextUtils.isEmpty(firstPassword)) {
			firstPassword = null;
			lockerView.reset();
			// title prompt
			titleText.setText(R.string.first_set_pwd_hint);
			// input prompt
			promptText
					.setText(R.string.first_set_graphic_pwd_hint);
			viewHandled = true;
		} else {
			viewHandled = super.interceptBackPress();
		}
		return viewHandled;
	}

	/**
	 * Left empty; reached from onComplete.
	 */
	public void onSaveProgress(IndexedLabel label) {
	}

}
