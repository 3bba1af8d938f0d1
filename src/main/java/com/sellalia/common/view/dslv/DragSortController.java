/*
 * Turns a press on a row's drag handle into DragSortListView.startDrag and supplies the row that
 * becomes the dragged image. onTouch acts only on ACTION_DOWN. It finds the row under the finger,
 * locates the handle, checks that the press lies inside the handle in list coordinates, and asks
 * the list to start. The list then snapshots the view returned by onCreateFloatView and handles
 * the rest of the gesture itself.
 */
package com.sellalia.common.view.dslv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Touch listener of a DragSortListView: a press on a row's drag handle (the view with
 * dragHandleId inside the row, or the whole row when the id is 0) starts dragging that row. It is
 * also the list's float view manager, handing the pressed row over as the image to drag.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    /** Remove modes kept from the original library; rows are never removed by this controller. */
    public static final int CLICK_REMOVE = 0;
    public static final int FLING_REMOVE = 1;

    private final DragSortListView listView;
    private int dragHandleId;
    private boolean sortEnabled = true;
    private int removeMode = CLICK_REMOVE;
    private final Rect hitRect = new Rect();

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragHandleId(int id) {
        this.dragHandleId = id;
    }

    public int getDragHandleId() {
        return dragHandleId;
    }

    public void setSortEnabled(boolean enabled) {
        this.sortEnabled = enabled;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    public void setRemoveMode(int mode) {
        this.removeMode = mode;
    }

    public int getRemoveMode() {
        return removeMode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the event go on to the list's usual handling whenever no drag
        // starts.
        if (event.getAction() != MotionEvent.ACTION_DOWN || !sortEnabled || !listView.isDragEnabled()) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int position = listView.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return false;
        }
        // getChildAt takes an index among the visible children, hence the subtraction of the first
        // visible position.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        View handle = dragHandleId != 0 ? row.findViewById(dragHandleId) : row;
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The handle's rectangle in list coordinates.
        handle.getHitRect(hitRect);
        // getHitRect gives the rectangle in the coordinates of the handle's parent, so each
        // ancestor's offset up to the row is added, then the row's own. For example, a handle at
        // (10, 5) in a container at (200, 0) of a row at top 300 gives a rectangle starting at
        // (210, 305).
        View parent = (View) handle.getParent();
        while (parent != null && parent != row) {
            hitRect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        hitRect.offset(row.getLeft(), row.getTop());
        if (handle != row && !hitRect.contains(x, y)) {
            return false;
        }
        return listView.startDrag(position, y);
    }

    @Override
    public View onCreateFloatView(int position) {
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    @Override
    public void onDestroyFloatView(View floatView) {
    }
}
