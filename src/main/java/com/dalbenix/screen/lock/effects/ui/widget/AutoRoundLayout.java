/*
 * Sizes a rounded layout to a fixed grid cell: two cells and three gaps span the screen width, and
 * the height follows a fixed 517:920 width-to-height ratio.
 */
package com.dalbenix.screen.lock.effects.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalbenix.screen.lock.core.util.DrawUtils;

public class AutoRoundLayout extends RoundRelativeLayout {
    public AutoRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are dropped, and AT_MOST lets content be smaller than the cell but
        // never larger.
        int widthSpec = MeasureSpec.makeMeasureSpec(getCellWidth(), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(getCellHeight(), MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    public static int getCellWidth() {
        // With a screen width of 1080 and a space of 45: 540 - 67.5 = 472.5, truncated to 472, and
        // the height is 472 / 517 * 920 ≈ 839.
        return (int) (DrawUtils.getScreenWidth() / 2 - 1.5f * getSpace());
    }

    public static int getCellHeight() {
        return (int) (getCellWidth() / 517f * 920);
    }

    public static int getSpace() {
        return DrawUtils.dpToPx(15f);
    }
}
