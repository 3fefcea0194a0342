package com.dalbenix.screen.lock.model.fingerprint;

import com.dalbenix.screen.lock.model.fingerprint.FingerprintHelper.AuthCallback;

/**
 * This pairs the caller's AuthCallback with the owning LegacyFingerprint. The reader's result maps
 * to the same codes as MarshmallowAuthCallback: success is 0, failed is 1 and error is 2.
 */
class LegacyAuthCallback implements com.d.a.a.a.b_2.a_2 {

	final AuthCallback callback;
	final LegacyFingerprint fingerprint;

	LegacyAuthCallback(LegacyFingerprint fingerprint, AuthCallback callback) {
		this.fingerprint = fingerprint;
		this.callback = callback;
	}

	@Override
	public void a(int status) {
		if (status == com.d.a.a.a.b_2.STATUS_MATCHED) {
			callback.onSuccess(0);
		} else if (status == com.d.a.a.a.b_2.STATUS_NOT_MATCHED) {
			callback.onFailed(1);
		} else {
			callback.onError(2);
		}
	}
}
