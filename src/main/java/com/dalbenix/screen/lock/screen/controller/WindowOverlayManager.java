/*
 * Puts the lock view on screen as system windows and takes it off again. The constructor prepares
 * two sets of layout parameters: a full-height portrait content window for the lock view, and a
 * status-bar-high strip for a transparent mask. attach adds the mask unless the status bar is
 * allowed and no password is set, then adds the lock view and starts DismissActivity. detach
 * finishes that activity and removes both views. The attached flag guards both calls, and
 * setBrightness changes the brightness of the lock window and of the running DismissActivity.
 */
package com.dalbenix.screen.lock.screen.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.ui.activity.DismissActivity;

/**
 * 窗体管理类
 * 
 */

public class WindowOverlayManager {
	/**
	 * The shorter screen side, used as the width of both windows; on a 1080 x 1920 screen it is
	 * 1080.
	 */
	private int screenSize;
	private View attachedView;
	private ImageView maskView;
	private Context context;

	private WindowManager windowManager;
	private LayoutParams overlayParams;
	private LayoutParams contentParams;

	/**
	 * True only between a successful attach and the matching detach. attach does nothing while it
	 * is true, and detach does nothing while it is false.
	 */
	private boolean attached;
	/**
	 * Set during the single repeat attach inside the catch, so a second failure does not recurse
	 * again.
	 */
	private boolean retrying;

	public WindowOverlayManager(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// screenSize must be set before the two init calls below, which read it for the window
		// widths.
		this.screenSize = Math.min(DrawUtils.screenHeight, DrawUtils.screenWidth);

		/*
		 *  Overlay是为了实现状态栏的功效
		 */       	
		initContentParams();
		initOverlayParams();
	}

	private void initOverlayParams() {
		overlayParams = new LayoutParams();
		//type 2010 即 TYPE_SYSTEM_ERROR
		overlayParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
		overlayParams.format = PixelFormat.TRANSPARENT;
		// The mask spans the short screen side and the status bar's height, anchored top right
		// over the status bar area.
		overlayParams.width = screenSize;
		overlayParams.height = DrawUtils.statusBarHeight;
		overlayParams.x = 0;
		overlayParams.y = 0;
		overlayParams.gravity = Gravity.RIGHT | Gravity.TOP;
		/*
		 *  参数FLAG_NOT_TOUCH_MODAL
		 *  FLAG_LAYOUT_IN_SCREEN
		 *  FLAG_NOT_FOCUSABLE
		 */
		overlayParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				
		/*
		 * SCREEN_ORIENTATION_PORTRAIT (0x00000001) 
		 * Portrait orientation; the display should be taller than it is wide.
		 * 强制为肖像模式,短屏
		 */
		overlayParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@SuppressLint("NewApi")
	private void initContentParams() {
		contentParams = new LayoutParams();
		contentParams.format = PixelFormat.TRANSPARENT;
		//支持6.0以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From 6.0 on, the system-alert type needs the draw-over-other-apps permission;
			// without it, the toast window type is used instead.
			if (Settings.canDrawOverlays(context)) {
				contentParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
			} else {
				contentParams.type = LayoutParams.TYPE_TOAST;
			}
		} else {
			//系统提示窗体
			contentParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		}
		
		// Takes the longer screen side as the height, so the window is full height in portrait
		// even when the screen reports landscape. For 1920 x 1080 either way round, the window is
		// 1920 high and 1080 wide.
		int tempHeight = DrawUtils.getScreenHeight();
		if (tempHeight < DrawUtils.getScreenWidth()) {
			tempHeight = DrawUtils.getScreenWidth();
		}
		
		contentParams.height = tempHeight;
		contentParams.y = 0;
		contentParams.width = screenSize;
		//横向右侧对齐
		contentParams.gravity = Gravity.RIGHT | Gravity.TOP;
		//屏幕方向为肖像模式-1,短屏
		contentParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		/*
		 * FLAG_LAYOUT_IN_SCREEN : 窗口可以绘制到屏幕装饰部分从而达到全屏的目的
		 * FLAG_LAYOUT_NO_LIMITS：如果不指定该标志，状态栏和导航栏会重置布局边界的窗口。允许窗口扩展到屏幕之外。
		 * FLAG_NOT_TOUCH_MODAL、FLAG_TOUCHABLE_WHEN_WAKING：触摸事件相关
		 * FLAG_LAYOUT_INSET_DECOR：布局时考虑屏幕装饰部分
		 * FLAG_HARDWARE_ACCELERATED：使用api构建的2D硬件加速绘制管道这个应用程序根据CanvasAPI 
		 * FLAG_SHOW_WHEN_LOCKED：如果不指定该标志，则屏幕锁定成功显示窗口之后，所有的窗口都会位于锁定窗口之后
		 * FLAG_DISMISS_KEYGUARD：解除系统锁屏
		 */
		contentParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
				| LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_HARDWARE_ACCELERATED
				| LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_DISMISS_KEYGUARD;

	    contentParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@SuppressWarnings("deprecation")
	public boolean attach(final ViewGroup view) {
		/**add view*/

		if (!attached) {
			try {
				// With the status bar allowed and no password set, the status bar is left
				// uncovered. In every other case the transparent mask goes over it before the lock
				// view is added.
				if (AppSettings.statusBarEnabled && !LockSettings.getInstance().isActive()) {
				} else {
					if (maskView == null) {
						// The mask is created once and kept for later attaches.
						maskView = new ImageView(view.getContext());
						maskView.setBackgroundColor(AppHelper.getContext().getResources().getColor(android.R.color.transparent));
					}
	
					windowManager.addView(maskView, overlayParams);
				}
	
				// If either addView throws, the catch below runs with attached still false.
				windowManager.addView(view, contentParams);
				DismissActivity.launch(view.getContext());
				// attachedView is what setBrightness updates. It is set only after both adds and
				// the activity launch have succeeded.
				attachedView = view;
				attached = true;
			} catch (Exception e) {
				e.printStackTrace();
				// detach removes only what is attached: it takes away what this try added, then
				// one more try is made.
				attached = true;
				detach(view);
				attached = false;
				if (!retrying) {
					retrying = true;
					attach(view);
					retrying = false;
				}
			} 
		}

		return attached;
	}

	public boolean detach(ViewGroup view) {
		/** remove view*/
		if (attached) {
			try {
				// If finishDismiss throws, neither view is removed and attached stays true.
				DismissActivity.finishDismiss();
				
				try {
					// The mask gets its own try because it may exist without having been added, as
					// in the status bar case, and removeView then throws. That failure must not
					// stop the lock view's removal.
					if (maskView != null) {
						windowManager.removeView(maskView);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// attached is cleared only after the lock view comes off. If removeView throws, it
				// stays true and the method returns false.
				windowManager.removeView(view);
				attachedView = null;
				attached = false;
			} catch (Exception e) {
				e.printStackTrace();				
			} 
		}
		// Returns true whenever the view is not attached afterwards, including when it never was.
		if (!attached) {
			return true;
		}
		
		return false;
	}

	public void setBrightness(float brightness) {
		Logger.log("updateBrightness : " + brightness);
		try {
			// The lock window's brightness changes only while a view is attached, but the activity
			// window below is set either way.
			if(attachedView!=null){
				contentParams.screenBrightness = brightness;
				windowManager.updateViewLayout(attachedView, contentParams);
			}
			// 获取 Window 对象
			Window window = DismissActivity.currentInstance.getWindow();
			// 获取 LayoutParams 对象
			LayoutParams attrs = window.getAttributes();
			// If DismissActivity.currentInstance is null, the exception is caught and only
			// printed, after the lock window was already updated.
			attrs.screenBrightness = brightness;
			window.setAttributes(attrs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
