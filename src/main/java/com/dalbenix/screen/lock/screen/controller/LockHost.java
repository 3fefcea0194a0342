/*
 * Owns the single lock screen and drives it through the lifecycle steps it inherits. It builds the
 * lock view, the window overlay, the unlock callback and the phone/SMS observer once. onStart and
 * onResume attach the view and start its monitors and the observer, and onPause stops them.
 * onDestroy plays the configured unlock animation; when the animation ends, or when there is none,
 * it plays the unlock feedback, detaches the overlay and shows the break-in list. Other classes in
 * the package reach the view and overlay through its package-private fields.
 */
package com.dalbenix.screen.lock.screen.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.model.AlarmPlayer;
import com.dalbenix.screen.lock.model.camera.BreakInManager;
import com.dalbenix.screen.lock.screen.animation.AnimationFactory;
import com.dalbenix.screen.lock.screen.widget.ScreenLockViewGroup;
import com.dalbenix.screen.lock.observer.PhoneSmsObserver;

/**
 * 锁屏最核心的一个类,拥有锁屏的所有操作句柄，并可以完成锁屏所有操作
 * 具体实现为ScreenLockViewGroup
 */

public class LockHost extends ScreenLockLifecycleHelper {
	private static LockHost instance;
	ScreenLockViewGroup view;
	WindowOverlayManager overlay;
	private UnlockCallbackHandler passwordCallback;
	private PhoneSmsObserver phoneSmsObserver;

	/**
	 * Creates the one instance on first call, using the application context from AppHelper.
	 */
	public static LockHost getInstance() {
		if (instance == null) {
			instance = new LockHost(AppHelper.getContext());
		}

		return instance;
	}

	private LockHost(Context context) {
		//overlay 即WindowOverlayManager
		overlay = new WindowOverlayManager(context);
		//passwordCallback 即UnlockCallbackHandler
		passwordCallback = new UnlockCallbackHandler(LockHost.this);
		//view 即ScreenLockViewGroup
		view = (ScreenLockViewGroup) LayoutInflater.from(AppHelper.getContext())
				.inflate(R.layout.widget_screen_lock_main, null, false);
		// The same handler serves as the view's password listener and the observer's listener. Its
		// constructor also registers it for messages and fingerprint results, so every unlock path
		// ends in this host.
		view.setPasswordListener(passwordCallback);
		
		phoneSmsObserver = new PhoneSmsObserver(context);
		phoneSmsObserver.setListener(passwordCallback);
	}

	@Override
	public void onStart() {
		super.onStart();
		view.setVisibility(View.VISIBLE);

		// showLock runs only when attach reports the view is in the window. If both attempts in
		// attach fail, the view is marked visible but not added.
		if (overlay.attach(view)) {
			view.showLock();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		view.startUiMonitor();
		phoneSmsObserver.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		view.stopUiMonitor();
		phoneSmsObserver.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//解锁动画，没有动画时直接移除锁屏
		Animation animation = AnimationFactory.createAnimation(AppSettings.unlockAnimType);

		// With an animation, removal waits for AnimationEndListener, which hides the view and then
		// runs the same three steps as the else branch through PostAnimationTask.
		if (animation != null) {
			animation.setAnimationListener(new AnimationEndListener(this));
			view.playAnimation(animation);
		} else {
			AlarmPlayer.getInstance().playUnlockFeedback(AppHelper.getContext());
			overlay.detach(view);
			BreakInManager.getInstance().showBreakInList();
		}
	}

	/**
	 * Shows the lock while the screen is on, as LockOverlay does once a theme is loaded.
	 */
	public void showLockView() {
		// Calls onStart before onResume, so the view is attached before its monitors and the
		// observer start.
		onStart();
		onResume();
	}

	public PhoneSmsObserver getPhoneSmsObserver() {
		return phoneSmsObserver;
	}

	public ScreenLockViewGroup getView() {
		return view;
	}

	public WindowOverlayManager getOverlay() {
		return overlay;
	}

	public void showPasswordPanel() {
		view.showPasswordPanel();
	}

	public void countFailedAttempt() {
		//通过重置锁屏控制器的状态
		view.countFailedAttempt();
	}

}
