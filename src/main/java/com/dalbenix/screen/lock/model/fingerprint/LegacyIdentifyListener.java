package com.dalbenix.screen.lock.model.fingerprint;

import com.dalbenix.screen.lock.core.util.Logger;

/**
 * This listener holds its LegacyFingerprint and is told when registering a finger has finished.
 */
class LegacyIdentifyListener implements com.d.a.a.a.b_2.b_3 {

	final LegacyFingerprint fp;

	LegacyIdentifyListener(LegacyFingerprint fp) {
		this.fp = fp;
	}

	@Override
	public void a() {
		Logger.log("finger", "registered fingerprints : " + fp.hasEnrolledFingerprints());
	}
}
