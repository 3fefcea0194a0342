/*
 * Turns touch gestures over a grid of nine cells into a digit string, draws the trace, and checks
 * the string with a PasswordValidator when the finger lifts or the gesture is cancelled.
 * onFinishInflate collects the nine LockerGraphicPasswordCellEX children. onTouchEvent drives
 * selection through selectCellAt, and dispatchDraw paints lines between the centres of the
 * selected cells in the order they were picked. Touch handling and drawing share the selected
 * list, the pattern buffer and the loose finger point. The buffer is only created in reset, which
 * ACTION_DOWN calls, so reset must run before any move or lift.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.widget.password.validation.PasswordValidator;
import com.dalbenix.screen.lock.settings.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockerGraphicPassword extends LinearLayout {
    private List cells;
    /**
     * Chooses the trace colour. It is set false when a lifted pattern fails validation, so the
     * trace turns to errorPaint, and back to true on the next move.
     */
    private boolean useNormalPaint = true;
    private Paint errorPaint;
    private List selectedCells;
    private Paint linePaint;
    /**
     * Finger position while it is between cells; when non-null, dispatchDraw adds a loose line
     * from the last selected cell to it. It is cleared when the finger lands on a cell and on
     * lift.
     */
    private Point touchPoint;
    /**
     * Numbers of the selected cells in selection order, such as "159"; recreated by reset.
     */
    private StringBuffer pattern;
    private PasswordValidator lockerChangeListener;

    public LockerGraphicPassword(Context context, AttributeSet attributeset) {
	super(context, attributeset);
    }

    protected void onFinishInflate() {
	super.onFinishInflate();
	selectedCells = new ArrayList();
	cells = new ArrayList();
	linePaint = createPaint("#ffffffff", 6);
	errorPaint = createPaint("#f4ff81", 6);
	// Each row layout is registered as the parent of its three cells, so a cell's hit rect can be
	// moved from row coordinates into this view's coordinates; list order, graphic1 to graphic9,
	// is the order findCellAt scans.
	View halfLayout1 = findViewById(R.id.layout1);
	bindCell(R.id.graphic1, halfLayout1);
	bindCell(R.id.graphic2, halfLayout1);
	bindCell(R.id.graphic3, halfLayout1);
	View halfLayout2 = findViewById(R.id.layout2);
	bindCell(R.id.graphic4, halfLayout2);
	bindCell(R.id.graphic5, halfLayout2);
	bindCell(R.id.graphic6, halfLayout2);
	View halfLayout3 = findViewById(R.id.layout3);
	bindCell(R.id.graphic7, halfLayout3);
	bindCell(R.id.graphic8, halfLayout3);
	bindCell(R.id.graphic9, halfLayout3);
    }

    private void bindCell(int resId, View halfLayout) {
	LockerGraphicPasswordCellEX cell = (LockerGraphicPasswordCellEX) findViewById(resId);
	cell.setParent(halfLayout);
	cells.add(cell);
    }

    private Paint createPaint(String color, int width) {
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	paint.setColor(Color.parseColor(color));
	paint.setStrokeWidth(width);
	paint.setStyle(android.graphics.Paint.Style.FILL);
	return paint;
    }

    protected void dispatchDraw(Canvas canvas) {
	super.dispatchDraw(canvas);
	// The trace is drawn after the children so it sits on top; with notraceKeyboard set nothing is
	// drawn, though cells are still selected and the pattern still checked.
	if (AppSettings.notraceKeyboard) {
	    return;
	}
	Paint paint = !useNormalPaint ? errorPaint : linePaint;
	if (selectedCells.size() > 1) {
	    LockerGraphicPasswordCellEX cell = null;
	    for (int i = 0; i < selectedCells.size() - 1; i++) {
		LockerGraphicPasswordCellEX cell1 = (LockerGraphicPasswordCellEX) selectedCells.get(i);
		cell = (LockerGraphicPasswordCellEX) selectedCells.get(i + 1);
		canvas.drawLine(cell1.hitRect.centerX(), cell1.hitRect.centerY(), cell.hitRect.centerX(), cell.hitRect.centerY(), paint);
		canvas.drawCircle(cell1.hitRect.centerX(), cell1.hitRect.centerY(), linePaint.getStrokeWidth() / 2.0F, paint);
		canvas.drawCircle(cell.hitRect.centerX(), cell.hitRect.centerY(), linePaint.getStrokeWidth() / 2.0F, paint);
	    }

	    // Loose segment from the last selected cell to the finger, drawn only while the finger is
	    // off any cell.
	    if (touchPoint != null) {
		canvas.drawLine(cell.hitRect.centerX(), cell.hitRect.centerY(), touchPoint.x, touchPoint.y, paint);
	    }
	} else if (selectedCells.size() == 1 && touchPoint != null) {
	    LockerGraphicPasswordCellEX cell = (LockerGraphicPasswordCellEX) selectedCells.get(0);
	    canvas.drawLine(cell.hitRect.centerX(), cell.hitRect.centerY(), touchPoint.x, touchPoint.y, paint);
	}
    }

    boolean touching = false;
    public boolean onTouchEvent(MotionEvent motionevent) {
	switch (motionevent.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    touching = true;
	    // Every new gesture starts from an empty selection and a fresh pattern buffer.
	    reset();
	    break;

	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
	    touching = false;
	    touchPoint = null;
	    // A missing validator counts as a failure. The 2 passed here is the mode number
	    // LockerPasswordPanel.switchMode uses for this widget. On failure the pattern length goes
	    // to LockSettings.vibratePattern and every checked cell turns to ERROR.
	    if (lockerChangeListener == null || !lockerChangeListener.validate(2, pattern.toString())) {
		LockSettings.vibratePattern(getContext(), pattern.length());
		for (Iterator iterator = cells.iterator(); iterator.hasNext();) {
		    LockerGraphicPasswordCellEX cell = (LockerGraphicPasswordCellEX) iterator.next();
		    if (cell.isChecked()) {
			cell.setViewStatus(LockerGraphicPasswordCell.ViewStatus.ERROR);
			useNormalPaint = false;
		    }
		}

	    }
	    // Posted on every lift or cancel, whether the check passed or failed, after 600 ms.
	    postDelayed(new GraphicPasswordCheckTask(this), 600);
	    break;
	case MotionEvent.ACTION_MOVE:
	    // Any movement restores the normal trace colour.
	    useNormalPaint = true;
	    int x = (int) motionevent.getX();
	    int y = (int) motionevent.getY();
	    // selectCellAt returns the newly selected cell or null; a hit drops the loose line because
	    // the trace now ends at that cell.
	    LockerGraphicPasswordCellEX cell = selectCellAt(x, y);
	    if (cell == null) {
		touchPoint = new Point(x, y);
	    } else {
		touchPoint = null;
	    }
	    break;
	}
	// Every event, including unhandled actions, requests a redraw, and returning true keeps this
	// view receiving the rest of the gesture.
	postInvalidate();
	return true;
    }

    public void setOnLockerChangeListener(PasswordValidator eventListener) {
	lockerChangeListener = eventListener;
    }

    public void reset() {
	touchPoint = null;
	selectedCells.clear();
	pattern = new StringBuffer();
	LockerGraphicPasswordCellEX cell;
	// The loop's update clause sets each cell back to NORMAL after fetching it, so every cell is
	// cleared.
	for (Iterator iterator = cells.iterator(); iterator.hasNext(); cell.setViewStatus(LockerGraphicPasswordCell.ViewStatus.NORMAL)) {
	    cell = (LockerGraphicPasswordCellEX) iterator.next();
	}

	invalidate();
    }

    /**
     * Returns the first cell in list order that is not yet checked and whose hit rect contains the
     * point, or null, so no cell is picked twice. Each rect it tests is cached in that cell as a
     * side effect.
     */
    private LockerGraphicPasswordCellEX findCellAt(int x, int y) {
	LockerGraphicPasswordCellEX cell;
	Rect rect;
	cell = null;
	rect = new Rect();
	Iterator iterator = cells.iterator();
	do {
	    if (!iterator.hasNext()) {
		break;
	    }
	    LockerGraphicPasswordCellEX current = (LockerGraphicPasswordCellEX) iterator.next();

	    if (current.isChecked()) {
		continue;
	    }

	    current.getHitRect(rect);
	    if (rect.contains(x, y)) {
		cell = current;
		break;
	    }
	} while (true);
	return cell;
    }

    /**
     * Maps a grid position back to its cell; null when no cell has that column and row.
     */
    private LockerGraphicPasswordCellEX findCellByGrid(int column, int row) {
	for (Iterator iterator = cells.iterator(); iterator.hasNext();) {
	    LockerGraphicPasswordCellEX cell = (LockerGraphicPasswordCellEX) iterator.next();
	    if (cell.matchesCell(column, row)) {
		return cell;
	    }
	}

	return null;
    }

    /**
     * Selects the cell under the point and also any unchecked cells that a straight or 45-degree
     * jump passes over. Example: last cell 1 (column 0, row 0) and new cell 9 (column 2, row 2)
     * give dCol = dRow = 2, a diagonal, so cell (1,1), number 5, is added first and the pattern
     * grows by "59". A jump from 1 to 6 (dCol 2, dRow 1) matches no case and adds nothing between.
     */
    private LockerGraphicPasswordCellEX selectCellAt(int x, int y) {
	LockerGraphicPasswordCellEX selection = findCellAt(x, y);
	if (selection != null) {
	    ArrayList between = new ArrayList();

	    if (!selectedCells.isEmpty()) {
		LockerGraphicPasswordCellEX prevSelection = (LockerGraphicPasswordCellEX) selectedCells.get(selectedCells.size() - 1);
		int dCol = selection.column - prevSelection.column;
		int dRow = selection.row - prevSelection.row;
		// A step is only used when its delta is non-zero, so mapping 0 to -1 has no effect.
		int rowStep = dRow <= 0 ? -1 : 1;
		int columnStep = dCol <= 0 ? -1 : 1;
		if (dCol == 0) {
		    // Indices run strictly between the two cells, so neighbours at distance 1 add nothing.
		    for (int i = 1; i < Math.abs(dRow); i++) {
			between.add(findCellByGrid(prevSelection.column, prevSelection.row + i * rowStep));
		    }

		} else if (dRow == 0) {
		    for (int i = 1; i < Math.abs(dCol); i++) {
			between.add(findCellByGrid(prevSelection.column + i * columnStep, prevSelection.row));
		    }

		} else if (Math.abs(dRow) == Math.abs(dCol)) {
		    for (int i = 1; i < Math.abs(dCol); i++) {
			between.add(findCellByGrid(prevSelection.column + i * columnStep, prevSelection.row + i * rowStep));
		    }

		}
	    }
	    Iterator iterator = between.iterator();
	    do {
		if (!iterator.hasNext()) {
		    break;
		}
		LockerGraphicPasswordCellEX cell = (LockerGraphicPasswordCellEX) iterator.next();
		// Skips cells already in the trace and grid positions that have no cell.
		if (cell != null && !cell.isChecked()) {
		    cell.setViewStatus(LockerGraphicPasswordCell.ViewStatus.CHECKED);
		    selectedCells.add(cell);
		    pattern.append(cell.number);
		}
	    } while (true);
	    // The target goes in after the in-between cells, so selectedCells and pattern follow the
	    // finger's path.
	    selectedCells.add(selection);
	    selection.setViewStatus(LockerGraphicPasswordCell.ViewStatus.CHECKED);
	    pattern.append(selection.number);
	}
	return selection;
    }

    public void playEntryAnimation() {
	for (int index = 0; index < cells.size(); index++) {
	    View view = (View) cells.get(index);
	    if (view.getVisibility() == View.VISIBLE) {
		// The pivot is RELATIVE_TO_SELF, so each cell grows from half its width and 1.5 times
		// its height, a point below the cell.
		Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.5F);
		scaleAnimation.setDuration(200);
		// Cells appear 50 ms apart by list index, so the ninth starts at 400 ms and finishes at
		// 600 ms.
		scaleAnimation.setStartOffset(50 * index);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(scaleAnimation);
	    }
	}
    }

    public void showError() {
	// Acts only when nothing is selected; otherwise the ERROR state set on lift stays as it is.
	// selectedCells is null until inflation finishes.
	if (selectedCells == null || selectedCells.isEmpty()) {
	    for (int i = 0; i < cells.size(); i++) {
		((LockerGraphicPasswordCellEX) cells.get(i)).setViewStatus(LockerGraphicPasswordCell.ViewStatus.ERROR);
	    }
	    postDelayed(new GraphicPasswordResetTask(this), 400);
	}
    }
}
