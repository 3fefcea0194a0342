/*
 * A RelativeLayout that sends the four scroll callbacks down to its direct children that implement
 * LockScrollListener. It sends page-change callbacks up to a parent that implements
 * PageChangeListener. It offers key events to its children before handling them itself. Nested
 * layouts of this type pass scroll callbacks further down and page callbacks further up, one level
 * per layout.
 */
package com.dalbenix.screen.lock.theme.main.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.dalbenix.screen.lock.theme.base.ScreenLifecycleRelativeLayout;
import com.dalbenix.screen.lock.theme.main.callback.LockScrollListener;
import com.dalbenix.screen.lock.theme.main.callback.PageChangeListener;

public class ChildDispatchLayout extends ScreenLifecycleRelativeLayout implements LockScrollListener, PageChangeListener {
    public ChildDispatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollReset() {
        // Reaches only direct children, in index order, and skips any child that is not a
        // LockScrollListener; a grandchild is reached only through a child that is itself a
        // ChildDispatchLayout. The other three scroll methods use the same loop.
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View childView = getChildAt(i);
            if (LockScrollListener.class.isInstance(childView)) {
                ((LockScrollListener) childView).onScrollReset();
            }
        }
    }

    @Override
    public void onScrollProgress(float progress) {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View childView = getChildAt(i);
            if (LockScrollListener.class.isInstance(childView)) {
                ((LockScrollListener) childView).onScrollProgress(progress);
            }
        }
    }

    @Override
    public void onScrollCancel() {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View childView = getChildAt(i);
            if (LockScrollListener.class.isInstance(childView)) {
                ((LockScrollListener) childView).onScrollCancel();
            }
        }
    }

    @Override
    public void onScrollRelease(boolean toChange, float progress) {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View childView = getChildAt(i);
            if (LockScrollListener.class.isInstance(childView)) {
                ((LockScrollListener) childView).onScrollRelease(toChange, progress);
            }
        }
    }

    public boolean isTransparentTouch() {
        return false;
    }  

    // 如果子孙节点需要监听翻页回调接口，可以向上调用即可
    @Override
    public void onPageScrolled(int position) {
        // If the parent is not a PageChangeListener, the callback is dropped here; otherwise each
        // ChildDispatchLayout on the way up relays it one more level.
        ViewParent parent = getParent();
        if (PageChangeListener.class.isInstance(parent)) {
            ((PageChangeListener) parent).onPageScrolled(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewParent parent = getParent();
        if (PageChangeListener.class.isInstance(parent)) {
            ((PageChangeListener) parent).onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        ViewParent parent = getParent();
        if (PageChangeListener.class.isInstance(parent)) {
            ((PageChangeListener) parent).onPageSelected(position);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children are asked in index order and the first that consumes the event ends the search,
        // so later children never see it; only when none consumes it does the default ViewGroup
        // handling run.
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View childView = getChildAt(i);
            boolean consumed = childView.dispatchKeyEvent(event);
            if (consumed) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
