package com.dalbenix.screen.lock.model.fingerprint;

import com.dalbenix.screen.lock.model.fingerprint.FingerprintHelper.AuthCallback;

/**
 * This pairs the caller's AuthCallback with the owning LegacyFingerprint. No callback methods are
 * overridden here.
 */
class LegacyAuthCallback implements com.d.a.a.a.b_2.a_2 {

	final AuthCallback callback;
	final LegacyFingerprint fingerprint;

	LegacyAuthCallback(LegacyFingerprint fingerprint, AuthCallback callback) {
		this.fingerprint = fingerprint;
		this.callback = callback;
	}
}
