/*
 * Adds pull-to-refresh to a scrolling view supplied by a subclass. onInterceptTouchEvent watches
 * for a move beyond the touch slop at an end the wrapped view has reached. Once that starts a
 * pull, onTouchEvent scrolls this layout by half the finger travel and updates the strip's text. A
 * release past the strip height calls startRefreshing, which holds the strip open and calls the
 * listener. A shorter release, and later onRefreshComplete, animate the scroll back to 0 through
 * the Scroller and computeScroll. While refreshing, both touch methods stay out of the way.
 */
package com.sellalia.common.view.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Wraps a scrolling view T. Pulling down while T is at its top (or up while it is at its bottom)
 * drags a loading strip into view; letting go past the strip's height starts a refresh, which
 * calls the OnPullListener and keeps the strip shown until onRefreshComplete().
 *
 * The strips sit just outside the layout (negative padding), and the pull is this layout's own
 * vertical scroll: negative scrollY shows the top strip, positive scrollY the bottom one.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger travel is divided by this, so a 240 pixel pull scrolls the layout 120 pixels.
     */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 250;

    private T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int stripHeight;
    private final int touchSlop;
    private final Scroller scroller;

    private PullMode mode = PullMode.PULL_FROM_START;
    /**
     * The side of the pull under way, set when a pull starts and read while it moves and when it
     * is released.
     */
    private PullMode currentMode = PullMode.PULL_FROM_START;
    private OnPullListener<T> onRefreshListener;

    private boolean refreshing = false;
    private boolean beingDragged = false;
    private float initialY;
    private float lastY;
    /**
     * True during the constructor, so the strips and the wrapped view are added to this layout;
     * afterwards addView sends children to the wrapped view.
     */
    private boolean building = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        // 60 dp in pixels: both the strip height and the distance a release must reach to refresh.
        stripHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);

        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, stripHeight));
        // Height 0 with weight 1 makes the wrapped view fill the space between the strips.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, stripHeight));
        // Negative padding of one strip height at top and bottom places the strips just outside
        // the visible area until the layout scrolls.
        setPadding(0, -stripHeight, 0, -stripHeight);
        building = false;
    }

    /** Builds the scrolling view this layout wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when T shows its first content, so a downward pull may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when T shows its last content, so an upward pull may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Views inflated inside this layout in XML go into the wrapped view (for example the single
     * child of a ScrollView).
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (building) {
            super.addView(child, index, params);
        } else if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public void setMode(PullMode mode) {
        // A null mode turns pulling off.
        this.mode = mode == null ? PullMode.DISABLED : mode;
    }

    public PullMode getMode() {
        return mode;
    }

    /** The side of the refresh under way or last made. */
    public PullMode getCurrentMode() {
        return currentMode;
    }

    public void setOnRefreshListener(OnPullListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The labels of the top strip (includeStart), the bottom strip (includeEnd) or both.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // A side that was not asked for is left null and skipped by every setter below.
        final LoadingLayout start = includeStart ? headerLayout : null;
        final LoadingLayout end = includeEnd ? footerLayout : null;
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (start != null) start.setLastUpdatedLabel(label);
                if (end != null) end.setLastUpdatedLabel(label);
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                if (start != null) start.setLoadingDrawable(drawable);
                if (end != null) end.setLoadingDrawable(drawable);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                if (start != null) start.setPullLabel(label);
                if (end != null) end.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (start != null) start.setRefreshingLabel(label);
                if (end != null) end.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (start != null) start.setReleaseLabel(label);
                if (end != null) end.setReleaseLabel(label);
            }
        };
    }

    /** Ends the refresh: the strip slides out of view and shows its pull text again. */
    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
        }
        // Also runs when a release falls short, so the strip's text returns to the pull text as
        // the layout slides back to 0.
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int y) {
        // Stops any running animation so the new one starts from the current scroll. For example,
        // going from -150 to 0 scrolls 150 pixels over 250 ms.
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing: each step scrolls to the Scroller's position and asks for another
        // frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private boolean canPullStart() {
        return mode.permitsPullFromStart() && isReadyForPullStart();
    }

    private boolean canPullEnd() {
        return mode.permitsPullFromEnd() && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or disabled, touches go on to the wrapped view, so it scrolls normally.
        if (mode == PullMode.DISABLED || refreshing) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The gesture has ended without a pull, so the next one starts fresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialY = lastY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            checkDragStart(event);
        }
        // Once a pull starts this returns true, taking the rest of the gesture from the wrapped
        // view.
        return beingDragged;
    }

    /** A move past the touch slop starts a pull when T is at the matching end. */
    private void checkDragStart(MotionEvent event) {
        float dy = event.getY() - initialY;
        // A positive dy means the finger moved down, which pulls the top strip into view.
        if (Math.abs(dy) > touchSlop) {
            if (dy > 0 && canPullStart()) {
                currentMode = PullMode.PULL_FROM_START;
                beingDragged = true;
            } else if (dy < 0 && canPullEnd()) {
                currentMode = PullMode.PULL_FROM_END;
                beingDragged = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == PullMode.DISABLED || refreshing) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                // Claims the gesture only when a pull is possible, so further events for it arrive
                // here.
                return canPullStart() || canPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Example with 60 dp at density 3, so 180 pixels: a 400 pixel pull scrolls 200
                    // and starts a refresh, while a 300 pixel pull scrolls 150 and slides back.
                    // With no listener, the strip always slides back.
                    if (Math.abs(getScrollY()) >= stripHeight && onRefreshListener != null) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int value;
        if (currentMode == PullMode.PULL_FROM_START) {
            // The clamp keeps a top pull at zero or below, so moving back past the start point
            // cannot show the bottom strip. For example, initialY 100 and lastY 400 give -150.
            value = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        } else {
            value = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
        }
        scrollTo(0, value);
        LoadingLayout strip = currentMode == PullMode.PULL_FROM_START ? headerLayout : footerLayout;
        // The strip's text tells the user whether letting go now would refresh.
        if (Math.abs(value) >= stripHeight) {
            strip.releaseToRefresh();
        } else {
            strip.pullToRefresh();
        }
    }

    private void startRefreshing() {
        // Set first so that touch handling stands aside before the listener runs. The listener is
        // non-null here because the release check required it.
        refreshing = true;
        boolean start = currentMode == PullMode.PULL_FROM_START;
        (start ? headerLayout : footerLayout).refreshing();
        // Scrolls to exactly one strip height, leaving the whole strip showing while the data
        // loads.
        smoothScrollTo(start ? -stripHeight : stripHeight);
        onRefreshListener.onRefresh(this);
    }
}
