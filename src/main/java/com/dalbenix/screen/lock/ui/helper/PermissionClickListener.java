/*
 * Handles the button of PermissionChecker's explanation dialog: it closes the dialog, then asks
 * the system for the permissions still listed as denied, using code 124 so that
 * onRequestPermissionsResult accepts the answer.
 */
package com.dalbenix.screen.lock.ui.helper;

import android.support.v4.app.ActivityCompat;
import android.view.View;

class PermissionClickListener implements View.OnClickListener {
	final PermissionChecker owner;

	PermissionClickListener(PermissionChecker permissionChecker) {
		owner = permissionChecker;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();

		String[] strings = (String[]) owner.deniedPermissions.toArray(new String[owner.deniedPermissions.size()]);
		ActivityCompat.requestPermissions(owner.activity, strings, 124);
	}
}
