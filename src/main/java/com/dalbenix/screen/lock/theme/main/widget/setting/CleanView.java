/*
 * A frame holding one ProgressRingView that fills it, plus a horizontal ProgressBar kept only as a
 * 0..100 store. refresh fills that bar from ActivityManager and asks the ring to redraw. The
 * getSource methods give the ring's rectangle in window coordinates.
 */
package com.dalbenix.screen.lock.theme.main.widget.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dalbenix.screen.lock.theme.main.MainResources;

/**
 * The cleaner button: a ring showing how much memory is in use, around the fan. It remembers the
 * free memory when a clean starts, so the memory freed can be told when the clean ends.
 */
public class CleanView extends FrameLayout {

    /**
     * Memory in use, in percent of its max; ProgressRingView draws it.
     */
    final ProgressBar memoryProgress;
    private final ProgressRingView ringView;
    private long availBeforeClean;

    public CleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not added as a child here; it only holds the percentage.
        memoryProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        memoryProgress.setMax(100);
        ringView = new ProgressRingView(this, context);
        ringView.setImageResource(MainResources.DrawableIds.default_theme_clean_fan);
        ringView.setScaleType(ProgressRingView.ScaleType.CENTER_INSIDE);
        addView(ringView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Reads the memory in use again and redraws the ring.
     */
    public void refresh() {
        ActivityManager.MemoryInfo info = readMemory();
        // A zero total would divide by zero, so the last percentage stays.
        if (info.totalMem > 0) {
            // Multiplied before dividing, in long arithmetic: 4 GB total with 1 GB free gives 75.
            memoryProgress.setProgress((int) ((info.totalMem - info.availMem) * 100 / info.totalMem));
        }
        ringView.updateProgress();
    }

    public void recordMemory() {
        availBeforeClean = readMemory().availMem;
    }

    /**
     * Megabytes of memory freed since recordMemory; 0 or less when nothing was freed.
     */
    public float getCleanedMemory() {
        refresh();
        // availBeforeClean is 0 until recordMemory runs, so the result is then all free memory.
        // Example: 300 MB free before and 420 MB after gives 120.
        return (readMemory().availMem - availBeforeClean) / (1024f * 1024f);
    }

    private ActivityManager.MemoryInfo readMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public int getSourceLeft() {
        return sourceRect()[0];
    }

    public int getSourceTop() {
        return sourceRect()[1];
    }

    public int getSourceRight() {
        // Width and height are 0 before layout, so right equals left until the ring is measured.
        return sourceRect()[0] + ringView.getWidth();
    }

    public int getSourceBottom() {
        return sourceRect()[1] + ringView.getHeight();
    }

    /**
     * The ring's place in the window, where the cleaning overlay covers the whole lock screen.
     */
    private int[] sourceRect() {
        int[] location = new int[2];
        ringView.getLocationInWindow(location);
        return location;
    }
}
