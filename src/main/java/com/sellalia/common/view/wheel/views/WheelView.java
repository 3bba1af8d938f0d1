/*
 * The scroll state is currentItem plus scrollingOffset. doScroll takes pixel deltas from drags
 * (GestureDetector onScroll) and from the Scroller (computeScroll, for flings and settling). It
 * turns whole item heights into changes of currentItem, and rebindRows and applyOffset show the
 * result on the child rows. When a fling ends, onScrollerDone calls justify, which runs the
 * scroller again toward the nearest item. That run ends with the offset zeroed and
 * finishScrolling. itemHeight is set in onMeasure, so scrolling does nothing before the first
 * measure.
 */
package com.sellalia.common.view.wheel.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.sellalia.common.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It shows visibleItems rows of the adapter's item views with the current
 * item in the middle row; dragging or flinging moves the items, and on release the wheel settles
 * on the nearest item. Listeners hear every change of the current item and the start and end of
 * each scroll.
 *
 * The rows are this view's children: row slot i (from -half to +half) shows item currentItem + i
 * and is moved by the scroll offset that is not yet a whole item.
 */
public class WheelView extends ViewGroup {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Settle animation length in milliseconds, as Scroller.startScroll takes it.
     */
    private static final int SETTLE_DURATION = 200;

    private WheelViewAdapter adapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    private boolean cyclic = false;

    private int itemHeight = 0;
    /** Pixels the items are moved from the rest position; positive moves them down. */
    private int scrollingOffset = 0;
    /**
     * True between startScrolling and finishScrolling; this guard gives listeners exactly one
     * start and one finish per gesture.
     */
    private boolean scrolling = false;
    /**
     * True while the scroller runs the settle started by justify rather than a fling;
     * computeScroll and onScrollerDone branch on it.
     */
    private boolean justifying = false;
    /**
     * The last getCurrY read; every scroller run starts at 0, so differences give the per-frame
     * pixel delta for doScroll.
     */
    private int lastScrollerY;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    /** Row views by slot, handed back to the adapter as convertView. */
    private final SparseArray<View> rowViews = new SparseArray<>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // When the data shrinks, currentItem is clamped: a count falling from 10 to 4 with
            // currentItem 7 gives 3. Changing listeners are not told of this change.
            int count = getItemsCount();
            if (count > 0 && currentItem >= count) {
                currentItem = count - 1;
            }
            rebindRows();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        linePaint.setColor(Color.LTGRAY);
        // The line width is at least 1px and one dp on denser screens.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch-down stops a running fling or settle so the finger takes over.
                // justifying is cleared so that the release settles again through onTouchEvent.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    justifying = false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous minus the current position, so it is negated: dragging
                // down 10px gives +10 and moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollerY = 0;
                // The fling has no bounds. The scroller starts at 0, and computeScroll feeds its
                // motion to doScroll, where the ends are enforced.
                int maxY = Integer.MAX_VALUE;
                justifying = false;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
                postInvalidate();
                return true;
            }
        });
        // With long press on, GestureDetector stops sending onScroll after a held touch, so it is
        // turned off to keep drags working.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Rows from the old adapter are dropped so the new adapter is never handed them as
        // convertView.
        removeAllViews();
        rowViews.clear();
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        rebindRows();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        // At least one row. For 5, halfRows is 3, so slots -3..3 exist, with one off-screen slot
        // beyond each visible edge.
        visibleItems = Math.max(1, count);
        rebindRows();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebindRows();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // A cyclic wheel wraps out-of-range indexes: with count 12, -1 becomes ((-1 % 12) +
            // 12) % 12 = 11, and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        // Any partial drag is dropped, so the chosen item lands exactly in the middle row.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebindRows();
            // Listeners are called after the rows are bound, so they see the new rows.
            notifyChangingListeners(old, currentItem);
        } else {
            applyOffset();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so a listener may remove itself while being called.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int halfRows() {
        // Adds one slot beyond each visible half, so a row is ready to slide in while scrolling.
        // visibleItems 5 gives 3, and 4 also gives 3.
        return visibleItems / 2 + 1;
    }

    /** The adapter index shown in slot i, or -1 when the slot is empty. */
    private int indexForSlot(int slot) {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        int index = currentItem + slot;
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        // On a non-cyclic wheel, slots past either end are empty; with currentItem 0, slots -3..-1
        // are empty.
        return index < 0 || index >= count ? -1 : index;
    }

    /** Binds every row slot to its item again, e.g. after the current item changed. */
    private void rebindRows() {
        int half = halfRows();
        // Slots no longer in range are dropped.
        for (int k = rowViews.size() - 1; k >= 0; k--) {
            int slot = rowViews.keyAt(k);
            if (slot < -half || slot > half) {
                removeView(rowViews.valueAt(k));
                rowViews.removeAt(k);
            }
        }
        for (int slot = -half; slot <= half; slot++) {
            View old = rowViews.get(slot);
            int index = indexForSlot(slot);
            if (index < 0) {
                if (old != null) {
                    // An empty slot keeps its view but hides it, so the view can be handed back to
                    // the adapter if the slot fills again.
                    old.setVisibility(INVISIBLE);
                }
                continue;
            }
            // The adapter may return the same view it was given or a new one; only a new one
            // replaces the child.
            View view = adapter.getView(index, old, this);
            if (view != old) {
                if (old != null) {
                    removeView(old);
                }
                // A view that already has a parent is detached first, since addView throws
                // IllegalStateException for such a view.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
                rowViews.put(slot, view);
            }
            view.setVisibility(VISIBLE);
        }
        // The offset is applied after binding so that newly added rows get the current
        // translation.
        applyOffset();
        requestLayout();
        invalidate();
    }

    private void applyOffset() {
        for (int k = 0; k < rowViews.size(); k++) {
            // Every row gets the same translationY, so layout positions stay fixed while the
            // drawing shifts by the partial scroll.
            rowViews.valueAt(k).setTranslationY(scrollingOffset);
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            // Iterates over a copy so listeners may remove themselves during the callback.
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Moves the items by delta pixels. Each whole item height of travel changes the current item;
     * without cyclic the travel stops at the first and last items.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int height = itemHeight;
        if (count == 0 || height == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so steps counts whole items in either direction.
        // With height 40, an offset of 95 and currentItem 5, steps is 2, pos is 3 and 15px of
        // offset remains.
        int steps = scrollingOffset / height;
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Without cyclic, steps is cut back so pos lands on the first item. With currentItem 1
            // and offset 95, steps is 1, offset becomes 55, and the clamp below brings it to 20.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            // The same applies at the far end: steps becomes zero or negative so pos stops on the
            // last item.
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // In the cyclic case, what remains is always less than one item height; at the ends of a
        // non-cyclic wheel it may be more until the clamp below.
        scrollingOffset -= steps * height;
        if (!cyclic) {
            // At either end the items may not be pulled past half an item.
            if (pos == 0 && scrollingOffset > height / 2) {
                scrollingOffset = height / 2;
            } else if (pos == count - 1 && scrollingOffset < -height / 2) {
                scrollingOffset = -height / 2;
            }
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            rebindRows();
            notifyChangingListeners(old, currentItem);
        } else {
            applyOffset();
        }
    }

    /** Starts the short animation that brings the nearest item to the middle row. */
    private void justify() {
        int height = itemHeight;
        int offset = scrollingOffset;
        int target = 0;
        // Past half an item, the neighbouring item is nearer, so the target is a full item. With
        // height 40, offset 25 gives target 40 and distance 15; doScroll then turns the full item
        // into a change of current item. Offset -10 gives target 0 and distance 10.
        if (height > 0 && Math.abs(offset) > height / 2) {
            target = offset > 0 ? height : -height;
        }
        int distance = target - offset;
        if (distance == 0) {
            // With nothing to move, the scroll finishes at once instead of starting a zero-length
            // animation.
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing, and each postInvalidate asks for another frame until
        // the scroller finishes.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!cyclic && !justifying) {
                // A fling stops at the first or the last item.
                int count = getItemsCount();
                // doScroll clamps the offset at the ends, but the scroller would keep running;
                // forcing it to finish lets the settle start at once.
                if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
                    scroller.forceFinished(true);
                }
            }
            if (scroller.isFinished()) {
                onScrollerDone();
            } else {
                postInvalidate();
            }
        }
    }

    private void onScrollerDone() {
        // After the settle the offset is zeroed outright; the settle has brought it to 0 or
        // converted a full item into a change of currentItem.
        if (justifying) {
            justifying = false;
            scrollingOffset = 0;
            applyOffset();
            finishScrolling();
        } else {
            // A fling or drag has ended, so the settle toward the nearest item starts.
            justify();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The rows are only drawn; every touch belongs to the wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is consumed even when the wheel is disabled or empty, so it is not passed to
        // views behind it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // During a move, the parent is asked not to intercept, so an enclosing scrolling
            // container does not take over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The settle starts here only when no fling is running; otherwise the fling's end triggers
        // justify through computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            if (scrolling) {
                justify();
            } else if (action == MotionEvent.ACTION_UP && itemHeight > 0) {
                // A tap above or below the middle row moves one item that way.
                int distance = (int) event.getY() - getHeight() / 2;
                // Rounds the tap's distance from the centre to the nearest whole item. With
                // itemHeight 40, a tap 70px below the centre gives (70 + 20) / 40 = 2, and one
                // 15px away gives 0.
                int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
                if (items != 0) {
                    setCurrentItem(currentItem + items);
                }
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An unconstrained width falls back to 80dp.
            width = (int) (80 * getResources().getDisplayMetrics().density);
        }
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        // Rows are measured at the exact inner width with free height, and the tallest becomes
        // itemHeight.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int k = 0; k < rowViews.size(); k++) {
            View child = rowViews.valueAt(k);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        if (maxHeight == 0) {
            // With no rows yet, itemHeight falls back to 40dp.
            maxHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        itemHeight = maxHeight;
        int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        // resolveSize honours an exact or at-most parent height. itemHeight 40 with 5 visible
        // items and no padding asks for 200.
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Slot 0 is centred vertically, and slot i is placed i item heights from it. With a height
        // of 200 and itemHeight 40, slot 0's top is 80 and slot -3's is -40.
        int centerTop = (b - t - itemHeight) / 2;
        for (int k = 0; k < rowViews.size(); k++) {
            int slot = rowViews.keyAt(k);
            View child = rowViews.valueAt(k);
            int top = centerTop + slot * itemHeight;
            child.layout(getPaddingLeft(), top, width - getPaddingRight(), top + itemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            // Lines above and below the middle row mark the selection.
            int centerTop = (getHeight() - itemHeight) / 2;
            canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
            canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
        }
    }
}
