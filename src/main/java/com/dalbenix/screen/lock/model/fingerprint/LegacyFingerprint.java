/*
 * Drives fingerprint support through the com.d.a.a.a library classes, which FingerprintHelper
 * picks below Marshmallow when the device has a legacy reader. init must run first: it builds
 * manager and, only when manager.a(0) is true, identifier. Every other method returns false or
 * does nothing while those fields are null. startAuthenticate hands a LegacyAuthCallback to
 * identifier, while startIdentify hands it a LegacyIdentifyListener.
 */
package com.dalbenix.screen.lock.model.fingerprint;

import android.content.Context;
import android.util.SparseArray;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.model.fingerprint.FingerprintHelper.AuthCallback;

public class LegacyFingerprint implements FingerprintAuthenticator {
	private com.d.a.a.a.a_2 manager;
	private com.d.a.a.a.b_2 identifier;

	private boolean listening;

	@Override
	public void init(Context context) {
		manager = new com.d.a.a.a.a_2();
		// The first two exception types are only logged and the manager is kept, so the a(0) check
		// below still runs; any other exception clears manager and returns before identifier can
		// be made.
		try {
			manager.a(context);
		} catch (com.d.a.a.a_2 e) {
			Logger.log("finger", "Exception: " + e);
		} catch (UnsupportedOperationException e) {
			Logger.log("finger", "Fingerprint Service is not supported in the device");
		} catch (Exception e) {
			manager = null;
			return;
		}
		
		if (manager.a(0)) {
			identifier = new com.d.a.a.a.b_2(context);
			Logger.log("finger", "Fingerprint Service is supported in the device.");
			Logger.log("finger", "SDK version : " + manager.b());
		}
	}

	@Override
	public boolean isHardwareDetected() {
		// Uses the same a(0) call that decided in init whether identifier was created.
		return manager != null ? manager.a(0) : false;
	}

	@Override
	public boolean hasEnrolledFingerprints() {
		boolean ret = false;
		com.d.a.a.a.b_2 id = identifier;
		if (id != null) {
            SparseArray fingerprints = id.c();
            if (fingerprints != null && fingerprints.size() > 0) {
            	ret = true;
            }
        }
		return ret;
	}

	@Override
	public void startAuthenticate(AuthCallback callback) {
		listening = false;
		startListening(callback);
	}

	@Override
	public void cancel() {
		try {
			if (identifier != null) {
				identifier.b();
			}
			Logger.log("finger", "cancelIdentify is called");
		} catch (IllegalStateException e) {
			Logger.log("finger", e.getMessage());
		}
	}

	/**
	 * Start to listen for fingerprint identify event.
	 */
	public void startIdentify() {
        if (identifier != null) {
            identifier.a(AppHelper.getContext(),
            		new LegacyIdentifyListener(this));
        }
	}

	/**
	 * Start to listen for fingerprint.
	 * @param callback
	 */
	private void startListening(AuthCallback callback) {
		try {
			if(identifier != null) {
				identifier.a(new LegacyAuthCallback(this, callback));
			}
		} catch (com.d.a.a.a.c e) {
			// Only an exception whose a() is 1 is logged; any other is dropped without a trace.
			if (e.a() == 1) {
				Logger.log("finger", "Exception: " + e.getMessage());
			}
		} catch (IllegalStateException e) {
			Logger.log("finger", "Exception: " + e);
		}
	}

}
