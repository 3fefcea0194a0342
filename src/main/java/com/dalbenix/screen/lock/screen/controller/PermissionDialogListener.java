/*
 * Handles a press on the write-settings permission dialog, whatever button was pressed. It sends
 * the lock view a bundle flagged obtain_write_setting_permission and leaves the next step to the
 * view's onEvent.
 */
package com.dalbenix.screen.lock.screen.controller;

import android.content.DialogInterface;
import android.os.Bundle;

class PermissionDialogListener implements DialogInterface.OnClickListener {
	final UnlockCallbackHandler owner;

	 PermissionDialogListener(UnlockCallbackHandler handler) {
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle args = new Bundle();
		args.putBoolean("obtain_write_setting_permission", true);
		owner.host.getView().onEvent(args);
	}
}
