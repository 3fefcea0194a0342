/*
 * Starts and stops fingerprint authentication for the lock, but only while the fingerprint setting
 * is on. Results go to the single AuthCallback set through setListener. The helper is created on
 * the first startListen and kept for later calls. setListener has to come first, because the
 * listener is handed over when listening starts.
 */
package com.dalbenix.screen.lock.screen.controller;

import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.model.fingerprint.FingerprintHelper;
import com.dalbenix.screen.lock.model.fingerprint.FingerprintHelper.AuthCallback;

/**
 * 指纹监听管理器
 */

public class ScreenStateManager {
	private static ScreenStateManager instance; 
	private FingerprintHelper fingerprintAuthenticator;
	private AuthCallback listener;
	public void setListener(AuthCallback listener) {
		this.listener = listener;
	}
	
	public static ScreenStateManager getInstance(){
		if (instance == null) {
			instance = new ScreenStateManager();
		}
		
		return instance;
	}
	
	private ScreenStateManager() {
		
	}
	
	public void startListen(){
		// Catches Throwable, so any error from the fingerprint helper is printed instead of
		// reaching the caller.
		try {
			if (AppSettings.fingerprintEnabled) {
				if(fingerprintAuthenticator==null){
					fingerprintAuthenticator = new FingerprintHelper(AppHelper.getContext());
				}
				if (fingerprintAuthenticator.isHardwareDetected()) {
					fingerprintAuthenticator.startAuthenticate(listener);
					Logger.log("FingerprintHelper startListen");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void stopListen(){
		// Only cancels a helper that startListen created. If the setting was switched off in
		// between, cancel is not called.
		if (AppSettings.fingerprintEnabled && fingerprintAuthenticator != null) {
			fingerprintAuthenticator.cancel();
			Logger.log("FingerprintHelper endListen");
		}
	}
	
	
}
