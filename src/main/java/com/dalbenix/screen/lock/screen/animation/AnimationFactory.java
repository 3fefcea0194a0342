/*
 * Maps the unlock animation index from settings to an Animation. Indices 1 to 3 load XML animation
 * resources, and 5 and 6 are built in code with their own durations. Any other index gives null,
 * which LockHost treats as removing the lock at once with no animation.
 */
package com.dalbenix.screen.lock.screen.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.screen.anim.ExponentialInterpolator;
import com.dalbenix.screen.lock.screen.anim.Flip3DAnimation;

/**
 * 动画工厂
 */

public class AnimationFactory {
	/**
	 * 动画效果INDEX
	 * 1:淡出
	 * 2:缩小
	 * 3:百叶
	 * 5:3D
	 * 6:核弹
	 * 其他值返回null,即无动画
	 */
	public static Animation createAnimation(int index){
		switch (index) {
		case 1:
			return AnimationUtils.loadAnimation(AppHelper.getContext(), R.anim.fade_out);
		case 2:
			return AnimationUtils.loadAnimation(AppHelper.getContext(), R.anim.zoom_out);	
		case 3:
			return AnimationUtils.loadAnimation(AppHelper.getContext(), R.anim.wind_out);
		case 5:
			// A 3D flip from 0 to -90. Unlike the resource animations, its 500 ms duration has to
			// be set here.
			Animation animation3d = new Flip3DAnimation(0, -90);
			animation3d.setDuration(500);
			return animation3d;
		case 6:
			// Scales width from 1 to 2 and height from 1 to 0 about the view's own centre (0.5,
			// 0.5), so the view stretches sideways into a flat line while the exponential curve
			// speeds it up.
			Animation nuclear = new ScaleAnimation(1, 2, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			nuclear.setInterpolator(new ExponentialInterpolator());
			nuclear.setDuration(400);
			return nuclear;
		}
		
		return null;
	}
	
	
}
