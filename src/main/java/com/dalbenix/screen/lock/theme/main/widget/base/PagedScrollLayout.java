/*
 * Shows its children as full-width pages placed side by side and moves between them with
 * horizontal drags and flings, while upward vertical drags go to a LockScrollListener as progress,
 * cancel and release events. onInterceptTouchEvent decides, per page, whether to take a gesture
 * from the children, and onTouchEvent turns a taken gesture into scroll offsets or vertical
 * progress. Scrolls made here go through clampScrollTo and scrollTo, which keep the offset between
 * the first and last page and notify children that implement PageChangeListener. Page changes
 * animate with a Scroller for 600 ms, and then PageSettleRunnable reports the settled page;
 * touchedPage and lastScrollX are static and shared by every instance.
 */
package com.dalbenix.screen.lock.theme.main.widget.base;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dalbenix.screen.lock.theme.main.callback.LockScrollListener;
import com.dalbenix.screen.lock.theme.main.callback.PageChangeListener;
import com.dalbenix.screen.lock.core.util.DrawUtils;

public class PagedScrollLayout extends ChildDispatchLayout {
    // page index under the last touch-down
    public static int touchedPage = 1;
    /**
     * Offset last passed to scrollTo, shared by all instances.
     */
    public static int lastScrollX = 0;
    /**
     * Receives vertical-drag progress, cancel and release and, through TapGestureListener, single
     * taps; it may be null, and each call site checks it.
     */
    LockScrollListener lockScrollListener;
    /**
     * Index of the page the layout is on or animating toward; it starts at 1, the second child,
     * and animateToPage updates it before its animation ends.
     */
    protected int currentPage = 1;
    /**
     * Obtained lazily on the first onTouchEvent, then recycled and nulled at the end of each
     * gesture, so each gesture is measured by a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private float touchDownX;
    private float touchDownY;
    /**
     * Raw screen coordinates of the down seen by onInterceptTouchEvent, kept apart from
     * touchDownX/Y, which onTouchEvent moves when a drag begins.
     */
    private float interceptDownX;
    private float interceptDownY;
    /**
     * Finger travel since touchDownX/Y as of the latest move; the direction decision in
     * ACTION_MOVE reads the value left by the previous event.
     */
    private float deltaX;
    private float deltaY;
    private int touchSlop;
    private int startScrollX;
    /**
     * Set while an intercepted gesture on page 1 has stayed inside the touch slop; on up it makes
     * onInterceptTouchEvent recycle the tracker.
     */
    private boolean interceptDragged = false;
    /**
     * At most one of horizontalDrag and verticalDrag is set per gesture; both are cleared on down
     * and on release.
     */
    private boolean horizontalDrag;
    private boolean verticalDrag;
    /**
     * Upward travel in pixels, from DrawUtils.dpToPx(150.0f), past which a vertical drag counts as
     * reaching the top.
     */
    public int verticalThreshold = DrawUtils.dpToPx(150.0f);
    private boolean released = false;
    /**
     * Limits onScrollCancel to one call each time the drag crosses verticalThreshold.
     */
    private boolean topReached = false;
    /**
     * Cleared on each intercepted down and set by goToPage, so on up onInterceptTouchEvent snaps
     * back only when no page change has started since the down.
     */
    private boolean snapPending = false;
    /**
     * Watches every touch passed to onTouchEvent for single taps.
     */
    private GestureDetector tapDetector = new GestureDetector(getContext(), new TapGestureListener(this));

    public PagedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator(2));
        // Paging slop in pixels; movement below it is not treated as a drag.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets the layout's own measure specs, so each page can be as large as the
        // layout.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean hasChanged, int left, int top, int right, int bottom) {
        // children are laid out side by side, one page each
        int currentX = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(currentX, 0, currentX + child.getMeasuredWidth(), 0 + child.getMeasuredHeight());
            currentX += child.getMeasuredWidth();
        }
        // After a size change the offset is reset to currentPage times the new width, so the same
        // page stays in view.
        if (hasChanged) {
            clampScrollTo(this.currentPage * getWidth());
        }
    }

    @Override
    public void computeScroll() {
        // The Scroller offset is advanced and clamped each frame, and invalidate asks for another
        // frame until the animation ends.
        if (this.scroller.computeScrollOffset()) {
            clampScrollTo(this.scroller.getCurrX());
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // The hook and the children get the raw x offset, for example 1620 halfway between pages 1
        // and 2 at width 1080.
        onPageScrolled(x);
        lastScrollX = x;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null && (view instanceof PageChangeListener)) {
                ((PageChangeListener) view).onPageScrolled(x);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        Log.d("Content", "onInterceptTouchEvent" + e.getAction());
        double distance;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.interceptDownX = e.getRawX();
                this.interceptDownY = e.getRawY();
                this.interceptDragged = false;
                // Passing the down to onTouchEvent sets up tap detection, velocity tracking and
                // the drag start state even if a child keeps the gesture.
                onTouchEvent(e);
                // Page under the finger is (scroll offset + raw x) / width; for example (1080 +
                // 300) / 1080 = 1 on page 1 at width 1080.
                touchedPage = (int) (((float) getScrollX()) + e.getRawX());
                touchedPage /= getWidth();
                this.snapPending = false;
                break;
            case MotionEvent.ACTION_UP:
                if (this.interceptDragged && this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                // An up that goToPage has not already handled returns to the nearest page.
                if (!this.snapPending) {
                    snapToNearestPage();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = e.getRawX() - this.interceptDownX;
                float deltaY = e.getRawY() - this.interceptDownY;
                distance = Math.sqrt((double) ((deltaX * deltaX) + (deltaY * deltaY)));
                // On page 1, moves inside the slop are left to the children and recorded in
                // interceptDragged.
                if (this.currentPage == 1 && distance < ((double) this.touchSlop)) {
                    this.interceptDragged = true;
                    break;
                } else if (this.currentPage == 0) {
                    return super.onInterceptTouchEvent(e);
                } else {
                    if (this.currentPage == 1 && distance >= ((double) this.touchSlop)) {
                        // Moving the drag origin here keeps the page from jumping by the slop
                        // distance when this view takes over.
                        this.touchDownX = e.getRawX();
                        this.startScrollX = getScrollX();
                        this.interceptDragged = false;
                        return true;
                    } else if (this.currentPage == 2) {
                        // On page 2, clearly horizontal moves are taken, clearly vertical ones are
                        // left to the children, and the rest go to the superclass.
                        int deltaXAbs = (int) Math.abs(deltaX);
                        int deltaYAbs = (int) Math.abs(deltaY);
                        if (deltaXAbs > this.touchSlop && deltaXAbs > deltaYAbs) {
                            return true;
                        }
                        if (deltaYAbs > this.touchSlop && deltaYAbs > deltaXAbs) {
                            return false;
                        }
                        return super.onInterceptTouchEvent(e);
                    } else {
                        // Any other page takes every move.
                        this.interceptDragged = false;
                        return true;
                    }
                }
        }
        // Down and up never intercept.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.tapDetector.onTouchEvent(event);
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(event);
        }
        int velocityX;
        int velocityY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running page animation, so the drag starts from the current
                // offset.
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.touchDownX = event.getRawX();
                this.touchDownY = event.getRawY();
                this.startScrollX = getScrollX();
                this.deltaY = 0.0f;
                this.deltaX = 0.0f;
                this.horizontalDrag = false;
                this.verticalDrag = false;
                this.released = false;
                break;
            // Up falls through into the cancel handling, so both end the gesture the same way.
            case MotionEvent.ACTION_UP:
                this.released = true;
            case MotionEvent.ACTION_CANCEL:
                this.released = true;
                if (this.velocityTracker != null) {
                    // Velocities are in pixels per second.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    velocityX = (int) this.velocityTracker.getXVelocity();
                    velocityY = (int) this.velocityTracker.getYVelocity();
                } else {
                    velocityX = 0;
                    velocityY = 0;
                }
                if (this.horizontalDrag) {
                    // A rightward fling faster than 600 px/s goes back a page, and a leftward one
                    // below -600 px/s goes forward unless already on the last page; anything else
                    // snaps to the nearest page. For example, velocityX -800 on page 1 of 3 goes
                    // to page 2.
                    if (velocityX > 600 && this.currentPage > 0) {
                        goToPage(this.currentPage - 1);
                    } else if (velocityX >= -600 || this.currentPage >= getChildCount() - 1) {
                        snapToNearestPage();
                    } else {
                        goToPage(this.currentPage + 1);
                    }
                    this.horizontalDrag = false;
                } else {
                    // Every release that is not a horizontal drag also snaps, so a vertical drag
                    // leaves the pages aligned.
                    snapToNearestPage();
                }
                if (this.verticalDrag) {
                    float f;
                    // Downward travel is clamped to zero, so only an upward drag reaches
                    // onScrollRelease.
                    if (this.deltaY > 0.0f) {
                        f = 0.0f;
                    } else {
                        f = this.deltaY;
                    }
                    this.deltaY = f;
                    if (this.deltaY < 0.0f) {
                        boolean toShow = true;
                        // toShow stays true only when released is set and either the drag went
                        // above verticalThreshold or the upward speed passed 600 px/s; for
                        // example, deltaY -100 with velocityY -900 gives true.
                        if (!this.released || (this.deltaY >= ((float) (-this.verticalThreshold)) && velocityY >= -600)) {
                            toShow = false;
                        }
                        if (this.lockScrollListener != null) {
                            this.lockScrollListener.onScrollRelease(toShow, this.deltaY);
                        }
                    }
                    this.verticalDrag = false;
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag direction is fixed once, when the dominant axis of the previous deltas
                // passes the slop; the origin then moves to the current point, so scrolling starts
                // from zero.
                if (!(this.horizontalDrag || this.verticalDrag)) {
                    if (Math.abs(this.deltaX) > Math.abs(this.deltaY) && Math.abs(this.deltaX) > ((float) this.touchSlop)) {
                        this.touchDownX = event.getRawX();
                        this.horizontalDrag = true;
                    } else if (Math.abs(this.deltaY) > Math.abs(this.deltaX) && Math.abs(this.deltaY) > ((float) this.touchSlop)) {
                        this.touchDownY = event.getRawY();
                        this.verticalDrag = true;
                    }
                }
                this.deltaX = event.getRawX() - this.touchDownX;
                this.deltaY = event.getRawY() - this.touchDownY;
                if (this.horizontalDrag || this.verticalDrag) {
                    if (this.horizontalDrag) {
                        // Dragging left scrolls right: the offset is the start offset minus the
                        // finger travel, clamped.
                        clampScrollTo(((int) (-this.deltaX)) + this.startScrollX);
                    }
                    if (this.verticalDrag) {
                        // Negative deltaY means upward.
                        if (this.deltaY < ((float) (-this.verticalThreshold))) {
                            if (!this.topReached) {
                                this.topReached = true;
                                if (this.lockScrollListener != null) {
                                    this.lockScrollListener.onScrollCancel();
                                }
                            }
                        } else {
                            this.topReached = false;
                        }
                        // Progress is sent on every vertical move, whether above or below the
                        // threshold.
                        if (this.lockScrollListener != null) {
                            this.lockScrollListener.onScrollProgress(this.deltaY);
                            break;
                        }
                    }
                }
                break;
        }
        // The event is always consumed, so the rest of the gesture keeps arriving.
        return true;
    }

    /**
     * Rounds the offset to the nearest page: at width 1080, offset 1700 gives (1700 + 540) / 1080
     * = 2, and offset 1500 gives 1.
     */
    public void snapToNearestPage() {
        int w = getWidth();
        goToPage((getScrollX() + (w / 2)) / w);
    }

    /**
     * Does nothing while isTransparentTouch returns true; this class returns false, so only an
     * override can suppress page changes.
     */
    public void goToPage(int page) {
        if (!isTransparentTouch()) {
            animateToPage(page);
            this.snapPending = true;
        }
    }

    private void animateToPage(int page) {
        // Out-of-range pages are clamped, and a page already at its offset starts no animation,
        // state callback or settle runnable.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        if (getScrollX() != getWidth() * page) {
            int delta = (getWidth() * page) - getScrollX();
            this.scroller.startScroll(getScrollX(), 0, delta, 0, 600);
            // currentPage changes when the animation starts, so getCurrentPage reports the target
            // while scrolling.
            this.currentPage = page;
            invalidate();
            onPageScrollStateChanged(this.currentPage);
            // After the 600 ms animation, PageSettleRunnable reports whatever currentPage holds at
            // that time.
            postDelayed(new PageSettleRunnable(this), 600);
        }
    }

    @Override
    public boolean isTransparentTouch() {
        return false;
    }

    /**
     * Keeps x between 0 and the last page's offset, for example 2160 for three pages of width
     * 1080.
     */
    private void clampScrollTo(int x) {
        if (x < 0) {
            x = 0;
        } else if (x > (getChildCount() - 1) * getWidth()) {
            x = (getChildCount() - 1) * getWidth();
        }
        scrollTo(x, 0);
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void setOnLockScrollListener(LockScrollListener listener) {
        this.lockScrollListener = listener;
    }
}
