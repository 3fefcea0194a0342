/*
 * Receives every way the lock can be passed or acted on: fingerprint results, typed passwords,
 * unlock requests that carry something to open, brightness changes, tracking and weather requests,
 * and bundles to forward to the lock view. On a successful password or unlock request it tells the
 * host to dismiss the lock, then opens what onUnlock stored. Wrong passwords go back to the host
 * to be counted. Brightness changes reach the overlay, or, without write-settings permission,
 * raise a dialog instead.
 */
package com.dalbenix.screen.lock.screen.controller;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.dialog.ConfirmDialog;
import com.dalbenix.screen.lock.core.dialog.ConfirmDialog.ConfirmDialogBuilder;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.model.fingerprint.FingerprintHelper.AuthCallback;
import com.dalbenix.screen.lock.screen.broadcast.MessageHandleHelper;
import com.dalbenix.screen.lock.screen.broadcast.MessageHandleHelper.MessageListener;
import com.dalbenix.screen.lock.screen.widget.password.validation.PasswordValidator;
import com.dalbenix.screen.lock.observer.BundleListener;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.helper.ServiceStarter.ServiceActions;

/**
 * 密码输入相关的Callback
 * <p>
 * 处理校验密码结果时的一些逻辑
 */

public class UnlockCallbackHandler implements BundleListener, AuthCallback, MessageListener, PasswordValidator {
	
	private String pendingAction;
	private String pendingActionName;
	private Intent intent;
	LockHost host;
	private ConfirmDialog permissionDialog;

	public UnlockCallbackHandler(LockHost host) {
		this.host = host;
		// Registers itself with two shared singletons on construction, so message and fingerprint
		// results go to the most recently built handler; LockHost builds just one.
		MessageHandleHelper.getInstance().addMessageListener(this);
		ScreenStateManager.getInstance().setListener(this);
	}

	@Override
	public void onSuccess(int id) {
		// A fingerprint match dismisses the lock but, unlike validate and onUnlock, does not
		// launch the pending target.
		host.onDestroy();
		Logger.log("onSuccess : " + id);
	}

	@Override
	public void onFailed(int id) {
		Logger.log("onFail : " + id);
		host.getView().onFingerprintError();
	}

	@Override
	public void onError(int id) {
		// On a fingerprint error, the view is sent a bundle asking it to enter the password page.
		Bundle bundle = new Bundle();
		bundle.putBoolean("enter_password_page", true);
		host.getView().onEvent(bundle);
		Logger.log("onError : " + id);
	}

	@Override
	public boolean validate(int index, String password) {
		boolean success = false;

		// Index 0 accepts any input. Otherwise both the index and the text must match the stored
		// state; for example, a state of index 2 with label "1234" accepts only (2, "1234").
		if (index == 0) {
			success = true;
		} else {
			IndexedLabel state = LockSettings.getInstance().getState();
			if (index == state.getIndex()
					&& password.equals(state.getLabel())) {
				success = true;
			}
		}

		// On success the lock is taken down first and the stored target launched after; a wrong
		// password goes to the host, which passes it to the view.
		if (success) {
			// 成功那么直接退出
			host.onDestroy();
			launchPendingAction();
		} else {
			// 输入密码错误
			host.countFailedAttempt();
		}

		return success;
	}

	@Override
	public void onUnlock(String action, String actionName, Intent intent) {
		// All three targets are stored each time. launchPendingAction later uses only the first
		// non-empty one, in the order package, action name, intent.
		pendingAction = action;
		pendingActionName = actionName;
		this.intent = intent;

		// With a password set, the targets wait until validate succeeds. With none, the lock is
		// dismissed and the target opened at once.
		if (LockSettings.getInstance().isActive()) {
			host.showPasswordPanel();
		} else {
			host.onDestroy();
			launchPendingAction();
		}
	}

	@Override
	public void onBrightnessChange(float value) {
		// On 6.0 and later without write-settings permission, the value is dropped and a dialog is
		// shown. Otherwise the value goes to the overlay's windows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(AppHelper.getContext())) {
			if (permissionDialog == null) {
				ConfirmDialogBuilder builder = new ConfirmDialogBuilder(AppHelper.getContext());
				builder.setTitle(R.string.tips);
				builder.setMessage(R.string.write_settings_permisstion);
				builder.setPositiveButton(R.string.ok, new PermissionDialogListener(this));
				permissionDialog = builder.create();
				// The dialog is built from the application context, which has no activity window,
				// so it is raised as a system alert window.
				permissionDialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
			}
			// The dialog is built once and reused, so repeated brightness changes while it is up
			// don't stack more copies.
			if (!permissionDialog.isShowing()) {
				permissionDialog.show();
			}
		} else {
			host.getOverlay().setBrightness(value);
		}
	}

	@Override
	public void onTrack(String type, String event) {
		AnalyticsHelper.recordEvent(AppHelper.getContext(), type, event);
	}

	@Override
	public void onRefreshWeather() {
		ServiceActions.refreshWeather();
	}

	@Override
	public void onResult(Bundle bundle) {
		host.getView().onEvent(bundle);
	}

	private void launchPendingAction() {
		// TextUtils.isEmpty treats null and "" alike, so an unset target falls through to the next
		// one. If all three are unset, nothing launches.
		if (!TextUtils.isEmpty(pendingAction)) {
			AppUtils.launchApp(AppHelper.getContext(), pendingAction);
		} else if (!TextUtils.isEmpty(pendingActionName)) {
			try {
				ActionHandler.handleAction(pendingActionName);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} else if (intent != null) {
			// Throwable is caught, so a missing handler for the intent, or any other start
			// failure, only prints and shows a short toast.
			try {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppHelper.getContext().startActivity(intent);
			} catch (Throwable e) {
				e.printStackTrace();
				Toast.makeText(AppHelper.getContext(), "您没有安装此类软件", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
