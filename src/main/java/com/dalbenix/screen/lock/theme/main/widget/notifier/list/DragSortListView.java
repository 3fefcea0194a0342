/*
 * Adds swipe-to-remove and animated row changes to ListView. On ACTION_DOWN it records the touch
 * point and the row under it. Once a move goes sideways past the touch slop, and further sideways
 * than down, the list takes the gesture and drags that row. On release it either slides the row
 * out and reports a removal, or springs it back. slideItems and removeItem report their end by
 * event number (1 or 2) through ActionEndListener, or at once when no row is on screen to animate.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbenix.screen.lock.theme.main.widget.notifier.item.NotifierItem;

/**
 * The notifier's list. Rows slide in and out, and a row can be tapped (open the notice) or slid
 * sideways past a third of the width (remove it). The listener hears of both and of the end of
 * each row animation.
 */
public class DragSortListView extends ListView implements AdapterView.OnItemClickListener {
    private static final long ANIMATION_MILLIS = 250;

    private InfoActionListener listener;
    private int touchSlop;
    private float downX;
    private float downY;
    private View draggedRow;
    /**
     * The adapter position of the row under the last down, or INVALID_POSITION when the down hit
     * no row.
     */
    private int draggedPosition = INVALID_POSITION;
    /**
     * True from the first sideways move until up or cancel; while it is set, onTouchEvent moves
     * the row instead of scrolling.
     */
    private boolean dragging;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemClickListener(this);
    }

    public void setInfoActionListener(InfoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Fades the row at position in once it is laid out.
     */
    public void animateItemIn(final int position, boolean animate) {
        if (!animate) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Adapter positions map to children by subtracting the first visible position, so
                // position 5 with first visible 3 is child 2; a row off screen gives null and is
                // skipped.
                View row = getChildAt(position - getFirstVisiblePosition());
                if (row != null) {
                    row.setAlpha(0);
                    row.animate().alpha(1).setDuration(ANIMATION_MILLIS).setListener(null);
                }
            }
        });
    }

    /**
     * Moves the rows after position down by offset to make room, then tells the listener (1).
     */
    public void slideItems(float offset, boolean smooth, int position) {
        View last = null;
        // Starts at the child just after position, and the max keeps the index at 0 when position
        // lies above the first visible row; for example, position 1 with first visible 4 starts at
        // 0, so every shown row moves.
        for (int i = Math.max(0, position + 1 - getFirstVisiblePosition()); i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (smooth) {
                // Rows start higher by offset and glide down to their laid-out place, so they
                // appear to make room.
                row.setTranslationY(-offset);
                row.animate().translationY(0).setDuration(ANIMATION_MILLIS).setListener(null);
                last = row;
            }
        }
        // With smooth false, or with no rows after position on screen, the listener is told at
        // once.
        if (last == null) {
            notifyAction(1);
        } else {
            // Only the last row's animation reports the end; all rows share one duration, so it
            // stands for the whole group.
            last.animate().setListener(new ActionEndListener(1));
        }
    }

    /**
     * Slides the row at position out, then tells the listener (2).
     */
    public void removeItem(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            notifyAction(2);
            return;
        }
        // The row slides right by the full width while it fades.
        row.animate().translationX(getWidth()).alpha(0).setDuration(ANIMATION_MILLIS)
                .setListener(new ActionEndListener(2));
    }

    /**
     * Ends the row animations at once; their end actions still run.
     */
    public void stopAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // The row under the finger is fixed at the down, so a later layout change does not
            // move the drag to another row.
            draggedPosition = pointToPosition((int) downX, (int) downY);
            draggedRow = draggedPosition == INVALID_POSITION ? null
                    : getChildAt(draggedPosition - getFirstVisiblePosition());
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            dragging = true;
            // Intercepting sends the rest of this gesture to onTouchEvent, and the child receives
            // a cancel.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers gestures the list already owns, such as a down that hit no child that handled it,
        // because for those the intercept check is not asked again.
        if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            dragging = true;
            // the row's slide is not the page's
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!dragging) {
            boolean handled = super.onTouchEvent(ev);
            // With no rows to scroll, a vertical slide stays the page's (a slide up unlocks).
            if (!canScrollVertically(1) && !canScrollVertically(-1)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return handled;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                draggedRow.setTranslationX(dx);
                // Alpha falls with distance: a quarter of the width gives 0.75, and the full width
                // or more gives 0.
                draggedRow.setAlpha(1 - Math.min(1f, Math.abs(dx) / getWidth()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For example, in a 900 px list a release more than 300 px sideways removes the
                // row, while 300 px or a cancel brings it back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    final NotifierItem item = (NotifierItem) getItemAtPosition(draggedPosition);
                    // The row slides out on the side it was dragged toward; the item is read
                    // before the animation, so the right item is reported even if the list changes
                    // in the meantime.
                    draggedRow.animate().translationX(Math.signum(dx) * getWidth()).alpha(0)
                            .setDuration(ANIMATION_MILLIS).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (listener != null) {
                                        // true marks a removal, unlike the false that onItemClick
                                        // sends for a tap.
                                        listener.onInfoClicked(item, true);
                                    }
                                }
                            });
                } else {
                    draggedRow.animate().translationX(0).alpha(1).setDuration(ANIMATION_MILLIS).setListener(null);
                }
                break;
            default:
                break;
        }
        // Every event of a drag is consumed, so ListView neither scrolls nor clicks during it.
        return true;
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // For example, with a slop of 24, dx 30 and dy 10 count as sideways, but dx 30 and dy 40
        // do not.
        return draggedRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = getItemAtPosition(position);
        // Only NotifierItem values reach the listener; any other object at that position is
        // ignored.
        if (listener != null && item instanceof NotifierItem) {
            listener.onInfoClicked((NotifierItem) item, false);
        }
    }

    private void notifyAction(int event) {
        if (listener != null) {
            listener.onInfoAction(event);
        }
    }

    /**
     * Turns the end of an animation into the listener's onInfoAction call with its fixed event
     * number.
     */
    private class ActionEndListener extends AnimatorListenerAdapter {
        private final int event;

        ActionEndListener(int event) {
            this.event = event;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            notifyAction(event);
        }
    }
}
