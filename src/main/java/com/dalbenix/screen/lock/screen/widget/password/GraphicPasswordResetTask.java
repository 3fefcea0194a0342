/*
 * Runnable that resets the given LockerGraphicPassword every time it runs, without the touching
 * check that GraphicPasswordCheckTask makes.
 */
package com.dalbenix.screen.lock.screen.widget.password;

class GraphicPasswordResetTask implements Runnable {
	
	final LockerGraphicPassword graphicPassword;
	
	GraphicPasswordResetTask(LockerGraphicPassword password) {
		graphicPassword = password;
	}
	
	@Override
	public void run() {
		graphicPassword.reset();
	}
	
}
