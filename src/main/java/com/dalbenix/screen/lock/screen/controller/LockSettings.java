/*
 * Holds the current lock password state as an IndexedLabel and offers vibration helpers gated by
 * the vibration setting. The state is filled in by the task that register starts, which reports
 * back through the TaskObserver methods. A null state, or one with index 0, means no password, and
 * isActive then returns false.
 */
package com.dalbenix.screen.lock.screen.controller;

import android.content.Context;
import android.os.Vibrator;

import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.model.TaskFactory;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;

/**
 * 锁密码的一些设置，如震动
 */

public class LockSettings implements TaskObserver {
	private static LockSettings instance;
	private IndexedLabel state;
	private LockSettings() {
		
	};

	public static LockSettings getInstance() {
		
		if (instance==null) {
			instance = new LockSettings();
		}
		
		return instance;
	}

	/**
	 * Results come back through the TaskObserver methods below: onUpdate resets, onResult stores
	 * the state, onComplete does nothing.
	 */
	public void register(){
		TaskFactory.create().addObserver(this).execute();
	}

	public void reset(Integer result) {
		// The Integer is ignored. Every update puts back index 0 with no label, which isActive
		// treats as no password.
		state = new IndexedLabel(0, null);
	}

	public void setState(IndexedLabel state) {
		this.state = state;
	}

	public void onStateChanged(IndexedLabel state) {
		
	}

	public IndexedLabel getState() {
		return state;
	}

	public boolean isActive() {
		// Before register's task reports, state is null and this returns false.
		return state != null && state.getIndex() != 0;
	}

	public void replaceState(IndexedLabel state) {
		this.state = state;
	}

	@Override
	public void onComplete(Object result) {
		onStateChanged((IndexedLabel) result);
	}

	@Override
	public void onResult(Object value) {
		setState((IndexedLabel) value);
	}

	@Override
	public void onUpdate(Object value) {
		reset((Integer) value);
	}
	
	public static void vibrate(Context context){
		if(AppSettings.vibrationEnabled){
			Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(300);
		}
	}
	
	public static void vibratePattern(Context context, int times){
		if(AppSettings.vibrationEnabled && times > 0){
			Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			// Builds times pairs of 10 ms off then 20 ms on. For times = 2 the pattern is {10, 20,
			// 10, 20}, and repeat -1 plays it once.
			long[] pattern = new long[times * 2];
			for(int i=0 ; i< pattern.length ; i+=2){
				pattern[i] = 10;
				pattern[i+1] = 20;
			}
			vibrator.vibrate(pattern, -1);
		}
	}
}
