package com.dalbenix.screen.lock.model.fingerprint;

import android.content.Context;
import android.os.Build;

import com.dalbenix.screen.lock.core.util.DeviceUtils;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.theme.util.RomUtils;

/**
 * Manages lisstening of fingerprint.
 * 
 */
public class FingerprintHelper implements FingerprintAuthenticator {
	/**
	 * The backend is static, so every FingerprintHelper shares one, and each new helper replaces
	 * it for all existing holders.
	 */
	private static FingerprintAuthenticator backend = null;

	public FingerprintHelper(Context context) {
		init(context);
	}

	@Override
	public void init(Context context) {
		// Get fingerprint manager
		if (RomUtils.sdkVersion >= Build.VERSION_CODES.M) {
			backend = new MarshmallowFingerprint();
			Logger.log("finger", "new MarshmallowFingerprintManager");
		} else if (DeviceUtils.hasLegacyFingerprint()) {
			backend = new LegacyFingerprint();
		}
		if (backend != null) {
			backend.init(context);
		}
	}

	@Override
	public boolean isHardwareDetected() {
		// With no backend, the delegating methods report no hardware and no enrollment, and
		// starting or cancelling does nothing.
		return backend != null ? backend.isHardwareDetected() : false;
	}

	@Override
	public boolean hasEnrolledFingerprints() {
		return backend != null ? backend.hasEnrolledFingerprints() : false;
	}

	@Override
	public void startAuthenticate(AuthCallback callback) {
		if (backend != null) {
			backend.startAuthenticate(callback);
		}
	}

	@Override
	public void cancel() {
		if (backend != null) {
			backend.cancel();
		}
	}

	/**
	 * Gets implemented type.
	 * 
	 * @return -1: none, 0: legacy, 1: marshmallow
	 */
	public int getImplType() {
		return backend instanceof LegacyFingerprint ? 0
				: (backend instanceof MarshmallowFingerprint ? 1 : -1);
	}

	/**
	 * Start identity only of legacy fingerprint.
	 * <p>
	 * Always check <code>instanceof LegacyFingerprint</code> before call this
	 * method.
	 */
	public void startLegacyIdentify() {
		// The legacy identify path runs only when the shared backend is the legacy one. Otherwise
		// this call is silently ignored.
		if (backend != null && backend instanceof LegacyFingerprint) {
			((LegacyFingerprint) backend).startIdentify();
		}
	}

	public interface AuthCallback {
		/**
		 * Called when a fingerprint is valid but not recognized.
		 * 
		 */
		public void onFailed(int reason);

		/**
		 * Called when an unrecoverable error has been encountered and the operation is complete.
		 * No further callbacks will be made on this object.
		 * 
		 */
		public void onError(int reason);

		/**
		 * Called when a fingerprint is recognized.
		 * 
		 */
		public void onSuccess(int reason);
	}

}
