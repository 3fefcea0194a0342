package com.dalbenix.screen.lock.model.fingerprint;

import android.content.Context;

/**
 * This is the contract both backends follow. FingerprintHelper calls init once and forwards every
 * other call to the chosen backend.
 */
public interface FingerprintAuthenticator {
	/**
	 * Init fingerprint manager
	 * @param context
	 */
	public void init(Context context);

	/**
	 * Called to check whether fingerprint hardware exits.
	 * @return
	 */
	public boolean isHardwareDetected();

	/**
	 * Called to check fingerprint has set.
	 * @return
	 */
	public boolean hasEnrolledFingerprints();

	/**
	 * Start fingerprint authentication or identity.
	 * @param callback
	 */
	public void startAuthenticate(FingerprintHelper.AuthCallback callback);

	/**
	 * Cancel any fingerprint operation.
	 */
	public void cancel();
}
