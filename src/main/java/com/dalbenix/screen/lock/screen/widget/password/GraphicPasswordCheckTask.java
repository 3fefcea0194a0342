/*
 * Runnable that resets the given LockerGraphicPassword only when its touching flag is false, so
 * input still in progress is left alone.
 */
package com.dalbenix.screen.lock.screen.widget.password;

class GraphicPasswordCheckTask implements Runnable {
	
	final LockerGraphicPassword graphicPassword;

	GraphicPasswordCheckTask(LockerGraphicPassword password) {
		graphicPassword = password;
	}

	@Override
	public void run() {
		if (!graphicPassword.touching) {
			graphicPassword.reset();
		}
	}
	
}
