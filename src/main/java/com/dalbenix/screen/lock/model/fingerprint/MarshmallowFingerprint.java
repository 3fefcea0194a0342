/*
 * Runs fingerprint authentication through FingerprintManagerCompat, tying each attempt to an
 * AES/CBC/PKCS7 cipher whose AndroidKeyStore key, alias "my_key", requires user authentication.
 * init must run first, since it sets every field the other methods read. startAuthenticate
 * generates the key, initialises the cipher and starts authentication, storing a
 * CancellationSignal that cancel() fires and then clears.
 */
package com.dalbenix.screen.lock.model.fingerprint;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.model.fingerprint.FingerprintHelper.AuthCallback;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class MarshmallowFingerprint implements FingerprintAuthenticator {
	private FingerprintManagerCompat fingerprintManager;
	private CancellationSignal cancellationSignal;

	private KeyguardManager keyguardManager;
	private KeyStore keyStore;
	private KeyGenerator keyGenerator;
	private Cipher cipher;

	@TargetApi(23)
	@Override
	public void init(Context context) {
		keyguardManager = context.getSystemService(KeyguardManager.class);
		if (fingerprintManager == null) {
			fingerprintManager = FingerprintManagerCompat
					.from(context);
		}
		try {
			// A missing key store or key generator turns into a RuntimeException, so init throws
			// instead of leaving those fields null.
			keyStore = KeyStore.getInstance("AndroidKeyStore");
		} catch (KeyStoreException e) {
			throw new RuntimeException("Failed to get an instance of KeyStore",
					e);
		}
		try {
			keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
					"AndroidKeyStore");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(
					"Failed to get an instance of KeyGenerator", e);
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(
					"Failed to get an instance of KeyGenerator", e);
		}
		try {
			cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
					+ KeyProperties.BLOCK_MODE_CBC + "/"
					+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
		}
	}

	@TargetApi(16)
	@Override
	public boolean hasEnrolledFingerprints() {
		// The order matters: a null manager returns false before keyguardManager is touched, and
		// enrolled fingerprints count only when the keyguard is secure.
		return fingerprintManager != null
				&& keyguardManager.isKeyguardSecure()
				&& fingerprintManager.hasEnrolledFingerprints();
	}

	@Override
	public boolean isHardwareDetected() {
		return fingerprintManager != null ? fingerprintManager.isHardwareDetected() : false;
	}

	@Override
	public void startAuthenticate(AuthCallback callback) {
		// When hardware is missing, nothing is enrolled, or cipher setup fails below, the method
		// returns without calling the callback, so the caller hears nothing.
		if (!fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
			return;
		}
		// The key is generated under "my_key" on every start; errors inside createKey are
		// swallowed and initCipher decides whether to go on.
		createKey();
		if (!initCipher())
			return;

		cancellationSignal = new CancellationSignal();
		Logger.log("finger", "start verify fingerprint");
		fingerprintManager.authenticate(new FingerprintManagerCompat.CryptoObject(
				cipher), 0, cancellationSignal, new MarshmallowAuthCallback(
				this, callback), null);
	}

	@Override
	public void cancel() {
		if (cancellationSignal == null)
			return;
		cancellationSignal.cancel();
		cancellationSignal = null;
	}

	/**
	 * Creates key for system.
	 */
	@TargetApi(23)
	private void createKey() {
		try {
			// The AndroidKeyStore must be loaded, with a null parameter, before keys can be
			// generated or read.
			keyStore.load(null);
			// The block mode and padding here must match the transformation used for cipher in
			// init, or cipher.init fails and authentication never starts.
			keyGenerator.init(new
					KeyGenParameterSpec.Builder("my_key",
							KeyProperties.PURPOSE_ENCRYPT |
							KeyProperties.PURPOSE_DECRYPT)
							.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
							.setUserAuthenticationRequired(true)
							.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
							.build());
			keyGenerator.generateKey();
		} catch (NoSuchAlgorithmException
				| InvalidAlgorithmParameterException
				| CertificateException
				| IOException exc) {
		}
	}

	@TargetApi(23)
	private boolean initCipher() {
		try {
			keyStore.load(null);
			SecretKey key = (SecretKey) keyStore.getKey("my_key",
					null);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return true;
		} catch (KeyStoreException
				| CertificateException
				| UnrecoverableKeyException
				| IOException
				| NoSuchAlgorithmException
				| InvalidKeyException e) {
			return false;
		}
	}
}
