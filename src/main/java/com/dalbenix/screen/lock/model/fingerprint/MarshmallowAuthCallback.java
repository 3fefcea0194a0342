/*
 * Adapts FingerprintManagerCompat callbacks to an AuthCallback using the codes LegacyAuthCallback
 * also sends: success 0, failed 1, error 2. Help messages are only logged and never reach the
 * caller.
 */
package com.dalbenix.screen.lock.model.fingerprint;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.model.fingerprint.FingerprintHelper.AuthCallback;

class MarshmallowAuthCallback extends
		FingerprintManagerCompat.AuthenticationCallback {
	final AuthCallback callback;
	final MarshmallowFingerprint fingerprint;

	MarshmallowAuthCallback(MarshmallowFingerprint fingerprint, AuthCallback callback) {
		this.fingerprint = fingerprint;
		this.callback = callback;
	}
	
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The caller is told before the log line, and by AuthCallback's contract no further
        // callbacks follow an error.
        callback.onError(2);
        Logger.log("finger","onAuthenticationError errMsgId :" + errMsgId + "   errString : " + errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Logger.log("finger","onAuthenticationHelp helpMsgId :" + helpMsgId + "   helpString : " + helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        Logger.log("finger", "onAuthenticationSucceeded success string :" + result.toString());
        callback.onSuccess(0);
    }

    @Override
    public void onAuthenticationFailed() {
        Logger.log("finger", "onAuthenticationFailed 指纹不正确");
        // A rejected finger does not end the session, so more onFailed or onSuccess calls can
        // follow.
        callback.onFailed(1);
    }
}
