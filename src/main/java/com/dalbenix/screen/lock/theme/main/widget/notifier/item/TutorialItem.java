/*
 * Notifier item carrying left and right tutorial texts. Its static helpers read and set one
 * shared-preferences flag per side, recording whether that side's tutorial has been shown.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.item;

import android.content.Context;

public class TutorialItem extends NotifierItem {
	
	private String leftText;
	private String rightText;
	
	public String getLeftText() {
		return leftText;
	}
	
	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}
	
	public String getRightText() {
		return rightText;
	}
	
	public void setRightText(String rightText) {
		this.rightText = rightText;
	}
	
	
	/**
	 * Flags live in the "default_theme_tutorial" preferences opened with MODE_PRIVATE. Both
	 * read false until marked.
	 */
	public static boolean isLeftTutorialShown(Context c){
		
        return c.getSharedPreferences("default_theme_tutorial", Context.MODE_PRIVATE).
        getBoolean("is_show_left_tutorial", false);
	}
	
public static boolean isRightTutorialShown(Context c){
		
	
		return c.getSharedPreferences("default_theme_tutorial", Context.MODE_PRIVATE).
			         getBoolean("is_show_right_tutorial", false);
	}

public static void markLeftTutorialShown(Context c){
	
    // commit writes synchronously and its success result is dropped; these helpers only ever set
    // the flags to true, so nothing here resets them.
    c.getSharedPreferences("default_theme_tutorial", Context.MODE_PRIVATE).edit().
            putBoolean("is_show_left_tutorial", true).commit();

}

public static void markRightTutorialShown(Context c){
	
	// Same one-way marking for the right-side flag.
	c.getSharedPreferences("default_theme_tutorial", Context.MODE_PRIVATE).edit().
									putBoolean("is_show_right_tutorial", true).commit();

}

}
