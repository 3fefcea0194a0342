/*
 * Drag callback that lets the phone and camera shortcut views be pulled across the root view.
 * savePositions must record their resting positions before a drag, because release uses them both
 * to measure the drag and to settle back. Capturing a view shows its side indicator and a hint.
 * Releasing more than 200 px from the start calls rootView.lockAnimated and, 100 ms later, sends
 * the matching action; a shorter drag hides the hint and settles the view back.
 */
package com.dalbenix.screen.lock.theme.main.widget.controller;

import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;

import com.dalbenix.screen.lock.theme.main.MainResources.StringRes;
import com.dalbenix.screen.lock.theme.main.widget.RootView;
import com.dalbenix.screen.lock.core.util.Logger;

public class DragCallback extends ViewDragHelper.Callback {
    private Point cameraStart = new Point();
    private Point phoneStart = new Point();
    RootView rootView;
    private ViewDragHelper dragHelper;

    public DragCallback(RootView rootView) {
        this.rootView = rootView;
        // Sensitivity 1.0 keeps the helper's default touch slop.
        this.dragHelper = ViewDragHelper.create(this.rootView, 1.0f, this);
    }

    public boolean shouldIntercept(MotionEvent event) {
        return this.dragHelper.shouldInterceptTouchEvent(event);
    }

    /**
     * Always claims the event, so the helper keeps receiving the gesture.
     */
    public boolean processTouch(MotionEvent event) {
        this.dragHelper.processTouchEvent(event);
        return true;
    }

    public void savePositions() {
        this.phoneStart.set(this.rootView.phoneView.getLeft(), this.rootView.phoneView.getTop());
        this.cameraStart.set(this.rootView.cameraView.getLeft(), this.rootView.cameraView.getTop());
    }

    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        Logger.log(view.getClass().getSimpleName() + ", " + view.getTag());
        // Only phoneView and cameraView can be captured; any other view is refused.
        if (view == this.rootView.phoneView) {
            this.rootView.dragLeftView.setVisibility(View.VISIBLE);
            this.rootView.contentView.getMainView().getTipsView().showTip(this.rootView.getContext().getResources().getString(StringRes.lock_screen_drag_dialer));
            return true;
        } else if (view != this.rootView.cameraView) {
            return false;
        } else {
            this.rootView.dragRightView.setVisibility(View.VISIBLE);
            this.rootView.contentView.getMainView().getTipsView().showTip(this.rootView.getContext().getResources().getString(StringRes.lock_screen_drag_camera));
            return true;
        }
    }

    @Override
    public int clampViewPositionVertical(View view, int top, int dy) {
        // Top stays between 0 and the root height minus half the view's height, so at most half
        // the view goes past the bottom.
        return Math.min(this.rootView.getHeight() - (view.getHeight() / 2), Math.max(0, top));
    }

    @Override
    public int clampViewPositionHorizontal(View view, int left, int dx) {
        // Both views are bounded by phoneView's width: with root width 1080 and phone width 200,
        // left stays between 100 and 980.
        return Math.max(Math.min(left, this.rootView.getWidth() - (this.rootView.phoneView.getWidth() / 2)), this.rootView.phoneView.getWidth() / 2);
    }

    @Override
    public void onViewReleased(View view, float xvel, float yvel) {
        String action = null;
        super.onViewReleased(view, xvel, yvel);
        Point startPoint;
        if (view == this.rootView.phoneView) {
            startPoint = this.phoneStart;
            action = "action_behavior_phone";
            this.rootView.dragLeftView.setVisibility(View.GONE);
        } else if (view == this.rootView.cameraView) {
            startPoint = this.cameraStart;
            action = "action_behavior_camera";
            this.rootView.dragRightView.setVisibility(View.GONE);
        } else {
            startPoint = null;
        }
        // A release only follows a capture of one of the two views, so startPoint is set.
        // Straight-line travel beyond 200 px fires the action; for example, 150 right and 150 down
        // is about 212 px.
        if (isBeyondThreshold(view.getLeft(), view.getTop(), startPoint.x, startPoint.y)) {
            this.rootView.lockAnimated();
            // The action is sent 100 ms after lockAnimated is called.
            this.rootView.postDelayed(new DelayedActionRunnable(this, action), 100);
            return;
        }
        this.rootView.contentView.getMainView().getTipsView().hideTip(false);
        // not dragged far enough: snap back to the start position
        this.dragHelper.settleCapturedViewAt(startPoint.x, startPoint.y);
    }

    /**
     * Euclidean distance between the two points, which must be strictly greater than 200 px.
     */
    private boolean isBeyondThreshold(int x1, int y1, int x2, int y2) {
        int xDelta = Math.abs(x1 - x2);
        int yDelta = Math.abs(y1 - y2);
        return Math.sqrt((yDelta * yDelta) + (xDelta * xDelta)) > 200.0;
    }
}
