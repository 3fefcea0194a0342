package com.dalbenix.screen.lock.model.fingerprint;

/**
 * This listener holds its LegacyFingerprint but overrides no listener methods here.
 */
class LegacyIdentifyListener implements com.d.a.a.a.b_2.b_3 {

	final LegacyFingerprint fp;

	LegacyIdentifyListener(LegacyFingerprint fp) {
		this.fp = fp;
	}
}
