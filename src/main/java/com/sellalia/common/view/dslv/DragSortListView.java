/*
 * Lets the user drag a list row to a new place and reports the move as data positions. startDrag
 * snapshots the row into a bitmap and sets dragging. From then on, the list intercepts all
 * touches, and onTouchEvent moves the bitmap with the finger and scrolls near the edges.
 * dispatchDraw paints the bitmap over the rows. Up drops the row and calls the DropListener;
 * cancel or setDragEnabled(false) ends the drag without a move.
 */
package com.sellalia.common.view.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place. A drag is started by the float view manager
 * (DragSortController, which is also the touch listener); the row's image then follows the
 * finger, the list scrolls when the finger nears its top or bottom, and the drop reports
 * (from, to) to the DropListener, which reorders the data.
 */
public class DragSortListView extends ListView {

    /** Supplies the view whose image is dragged. */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private boolean dragEnabled = true;

    private boolean dragging = false;
    private int dragFrom;
    /**
     * Distance from the row's top to the finger, kept so the image does not jump under the finger.
     * For example, a row top of 120 and a touch at 150 give 30, and a finger at 400 then draws the
     * image at 370.
     */
    private int touchOffset;
    private int floatTop;
    private Bitmap floatBitmap;
    private View floatSource;
    /**
     * Alpha 200 of 255 makes the floating image slightly see-through.
     */
    private final Paint floatPaint = new Paint();

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(200);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        this.floatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
        if (!enabled && dragging) {
            stopDrag(false, 0);
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Starts dragging the row at position; y is the touch point in list coordinates. Returns false
     * when dragging is off or the row is not on screen.
     */
    public boolean startDrag(int position, int y) {
        if (!dragEnabled || dragging || floatViewManager == null) {
            return false;
        }
        View row = floatViewManager.onCreateFloatView(position);
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return false;
        }
        // A copy of the row's pixels is drawn, so the floating image stays the same while the real
        // row is faded and scrolled.
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        floatSource = row;
        row.setAlpha(0.3f);
        dragFrom = position;
        touchOffset = y - row.getTop();
        floatTop = row.getTop();
        dragging = true;
        // Stops parents such as a ScrollView from taking the gesture once a drag has begun.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, every event is taken from the rows and routed to onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                floatTop = y - touchOffset;
                autoScroll(y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                stopDrag(true, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false, y);
                break;
            default:
                break;
        }
        return true;
    }

    /** Near the top or bottom fifth of the list, the list scrolls toward that edge. */
    private void autoScroll(int y) {
        // With a height of 800, the zones are the top and bottom 160 pixels, and each move inside
        // them scrolls 20 pixels. The step is at least 1, so short lists still scroll.
        int zone = getHeight() / 5;
        int step = Math.max(1, getHeight() / 40);
        if (y < zone) {
            smoothScrollBy(-step, 0);
        } else if (y > getHeight() - zone) {
            smoothScrollBy(step, 0);
        }
    }

    private void stopDrag(boolean drop, int y) {
        dragging = false;
        if (floatSource != null) {
            floatSource.setAlpha(1f);
            if (floatViewManager != null) {
                floatViewManager.onDestroyFloatView(floatSource);
            }
        }
        // Every visible row is restored, not only the source, because scrolling can reuse the
        // faded view for another position.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
        floatSource = null;
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        if (drop && dropListener != null) {
            int to = dropPosition(y);
            if (to >= 0) {
                // Positions are reported without headers, so they index the adapter's data.
                dropListener.onItemMove(dragFrom - getHeaderViewsCount(), to - getHeaderViewsCount());
            }
        }
        invalidate();
    }

    /** The data position under y, kept within the adapter's rows. */
    private int dropPosition(int y) {
        int first = getHeaderViewsCount();
        // Example with 2 headers, 10 rows and 1 footer: getCount is 13, so first is 2 and last is
        // 11. With no data rows, last is below first and no move is reported.
        int last = getCount() - getFooterViewsCount() - 1;
        if (last < first) {
            return -1;
        }
        int position = pointToPosition(getWidth() / 2, y);
        if (position == INVALID_POSITION) {
            // A point between or beyond the rows maps to the first visible row if it lies above
            // the first child, and otherwise to the last visible one.
            position = y < 0 || (getChildCount() > 0 && y < getChildAt(0).getTop())
                    ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        return Math.max(first, Math.min(last, position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}
