/*
 * Checks four runtime permissions (storage write, camera, coarse location and phone state) and
 * reports through PermissionCallback whether all of them are granted. requestPermissions collects
 * the missing ones into deniedPermissions. If none are missing it answers true at once. Otherwise
 * it either asks the system directly or first shows a non-cancelable explanation dialog, whose
 * button (PermissionClickListener) then asks the system. The activity must pass its permission
 * result on to onRequestPermissionsResult, which reads the same deniedPermissions list, so that
 * list must not be rebuilt between the request and the result.
 */
package com.dalbenix.screen.lock.ui.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
	/**
	 * PermissionClickListener and the case label in onRequestPermissionsResult both write 124 as a
	 * literal, so all three places must change together.
	 */
	private final int requestCode = 124;
	Activity activity;
	private PermissionCallback callback;
	AlertDialog dialog;
	/**
	 * Holds the names of the permissions not granted as plain strings; it is refilled on each
	 * requestPermissions call and also read by PermissionClickListener.
	 */
	List deniedPermissions;

	public PermissionChecker(Activity activity, PermissionCallback callback) {
		deniedPermissions = new ArrayList();
		this.activity = activity;
		this.callback = callback;
	}

	public void requestPermissions(boolean needAlertDialog) {
		// Cleared first, so a repeated call lists only the permissions that are still missing now.
		deniedPermissions.clear();

		if (isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE); // 外部存储
		}
		if (isPermissionDenied(Manifest.permission.CAMERA))
			deniedPermissions.add(Manifest.permission.CAMERA);// 照相
		if (isPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION))
			deniedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);// 位置信息
		if (isPermissionDenied(Manifest.permission.READ_PHONE_STATE))
			deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);// 手机识别号

		if (deniedPermissions.isEmpty()) {
			if (callback != null) {
				callback.onPermissionResult(true);
			}
		} else {
			// Closes a dialog left open by an earlier call, so that two explanation dialogs never
			// stack.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			if (needAlertDialog) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				LayoutInflater inflater = LayoutInflater.from(activity);
				View view = inflater.inflate(R.layout.dialog_android_m_alert, null);

				builder.setTitle(R.string.androidm_permission_title);
				builder.setView(view);
				Button button = (Button) view.findViewById(R.id.androidm_dialog_button);
				button.setOnClickListener(new PermissionClickListener(this));
				// Each row is visible only when its permission is missing; phone state has no row
				// that this code toggles.
				LinearLayout storageRow = (LinearLayout) view.findViewById(R.id.sdcard_text);

				if (deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					storageRow.setVisibility(View.VISIBLE);
				} else {
					storageRow.setVisibility(View.GONE);
				}
				LinearLayout cameraRow = (LinearLayout) view.findViewById(R.id.camera_text);

				if (deniedPermissions.contains(Manifest.permission.CAMERA)) {
					cameraRow.setVisibility(View.VISIBLE);
				} else {
					cameraRow.setVisibility(View.GONE);
				}
				LinearLayout locationRow = (LinearLayout) view.findViewById(R.id.local_layout);

				if (deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
					locationRow.setVisibility(View.VISIBLE);
				} else {
					locationRow.setVisibility(View.GONE);
				}

				dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				// The dialog cannot be cancelled, so its button is the only way out, and the
				// button always leads to the system request.
				dialog.setCancelable(false);

				dialog.show();
			} else {
				String[] strings = (String[]) deniedPermissions.toArray(new String[deniedPermissions.size()]);
				ActivityCompat.requestPermissions(activity, strings, requestCode);
			}
		}
	}

	/**
	 * Reports false if any permission in deniedPermissions came back not granted; permissions that
	 * are absent from the result arrays count as granted. For example, denied {CAMERA,
	 * READ_PHONE_STATE} with results {GRANTED, DENIED} gives false. Any other request code gives
	 * no callback.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		int j;
		boolean isDenied = false;
		switch (requestCode) {
		case 124:
			for (Object permission : deniedPermissions) {
				String perm = (String) permission;
				for (j = 0; j < permissions.length; j++) {
					if (perm.equals(permissions[j]) && grantResults[j] != PackageManager.PERMISSION_GRANTED) {
						isDenied = true;
						break;
					}
				}
				if (isDenied) {
					break;
				}
			}
			if (callback != null) {
				callback.onPermissionResult(!isDenied);
			}
			break;
		default:
			break;
		}
	}

	private boolean isPermissionDenied(String permission) {
		// Checks against the application context from AppHelper, not the stored activity.
		return ContextCompat.checkSelfPermission(AppHelper.getContext(), permission) != PackageManager.PERMISSION_GRANTED;
	}

	public interface PermissionCallback {
		void onPermissionResult(boolean result);
	}
}
